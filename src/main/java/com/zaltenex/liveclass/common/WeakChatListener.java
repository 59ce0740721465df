package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.chat.ChatMessageListener;
import com.zaltenex.service.chat.UserChatInfo;

import java.lang.ref.WeakReference;

/**
 * Adapter for ChatMessageListener that holds its target only weakly. Each callback is passed to the
 * matching overload that takes the target, but only while a target is attached and still
 * reachable. Otherwise the callback is dropped. Subclasses override only the overloads they need.
 */
public class WeakChatListener<T> implements ChatMessageListener {
    private final static String TAG = "LC:WeakChatListener";
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakChatListener detach() {
        attached = false;
        return this;
    }

    public WeakChatListener setTarget(T obj) {
        if (obj != null) {
            attached = true;
            targetRef = new WeakReference<>(obj);
        } else {
            Log.w(TAG, "set obj is empty!");
        }
        return this;
    }

    public T getTarget() {
        return attached && targetRef != null ? targetRef.get() : null;
    }

    @Override
    public void onChatMessage(UserChatInfo info) {
        T target;
        target = getTarget();
        if (target != null) {
            onChatMessage(target, info);
        }
    }

    public void onChatMessage(T obj, UserChatInfo info) {
    }
}
