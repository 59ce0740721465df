package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.whiteboard.WhiteboardListener;

import java.lang.ref.WeakReference;

/**
 * Adapter for WhiteboardListener that holds its target only weakly. Each callback is passed to the
 * matching overload that takes the target, but only while a target is attached and still
 * reachable. Otherwise the callback is dropped. Subclasses override only the overloads they need.
 */
public class WeakWhiteboardListener<T> implements WhiteboardListener {
    private final static String TAG = "LC:WeakWhiteboardListener";
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakWhiteboardListener detach() {
        attached = false;
        return this;
    }

    public WeakWhiteboardListener setTarget(T obj) {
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
    public void onWhiteboardReady() {
        T target;
        target = getTarget();
        if (target != null) {
            onWhiteboardReady(target);
        }
    }

    public void onWhiteboardReady(T obj) {
    }

    @Override
    public void onGoFrame(String frameId) {
        T target;
        target = getTarget();
        if (target != null) {
            onGoFrame(target, frameId);
        }
    }

    public void onGoFrame(T obj, String frameId) {
    }

    @Override
    public void onAudioStart() {
        T target;
        target = getTarget();
        if (target != null) {
            onAudioStart(target);
        }
    }

    public void onAudioStart(T obj) {
    }

    @Override
    public void onAudioStop() {
        T target;
        target = getTarget();
        if (target != null) {
            onAudioStop(target);
        }
    }

    public void onAudioStop(T obj) {
    }
}
