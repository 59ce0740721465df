package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.yysdk.YYListenerImpl;

import java.lang.ref.WeakReference;

/**
 * Adapter for YYListener that holds its target only weakly. Each callback is passed to the
 * matching overload that takes the target, but only while a target is attached and still
 * reachable. Otherwise the callback is dropped. Subclasses override only the overloads they need.
 */
public class WeakYYListener<T> extends YYListenerImpl {
    private final static String TAG = "LC:WeakYYListener";
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakYYListener detach() {
        attached = false;
        return this;
    }

    public WeakYYListener setTarget(T obj) {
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
    public void onLogin(boolean success, int respCode, int udbRes, String msg) {
        T target;
        target = getTarget();
        if (target != null) {
            onYYLoginResult(target, success, respCode, udbRes, msg);
        }
    }

    public void onYYLoginResult(T obj, boolean success, int respCode, int udbRes, String msg) {
    }

    @Override
    public void onJoinChannel(boolean success, int respCode, String msg) {
        T target;
        target = getTarget();
        if (target != null) {
            onJoinChannelResult(target, success, respCode, msg);
        }
    }

    public void onJoinChannelResult(T obj, boolean success, int respCode, String msg) {
    }

    @Override
    public void onError(int errCode, String errMsg, boolean canRetry) {
        T target;
        target = getTarget();
        if (target != null) {
            onYYError(target, errCode, errMsg, canRetry);
        }
    }

    public void onYYError(T obj, int errCode, String errMsg, boolean canRetry) {
    }

    @Override
    public void onKickedOut(long newSid) {
        T target;
        target = getTarget();
        if (target != null) {
            onKickedOut(target, newSid);
        }
    }

    public void onKickedOut(T obj, long newSid) {
    }
}
