package com.zaltenex.liveclass.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its target only weakly. A message reaches handleEvent only while
 * a target is attached and still reachable; otherwise it is dropped.
 */
public abstract class WeakEventHandler<T> extends Handler {
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakEventHandler() {
        super(Looper.getMainLooper());
    }

    public WeakEventHandler setTarget(T obj) {
        if (obj != null) {
            attached = true;
            targetRef = new WeakReference<>(obj);
        }
        return this;
    }

    /**
     * Pending messages stay queued, but none reaches the target any more.
     */
    public WeakEventHandler detach() {
        attached = false;
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        T target = attached && targetRef != null ? targetRef.get() : null;
        if (target != null) {
            handleEvent(target, msg.what);
        }
    }

    public abstract void handleEvent(T target, int what);
}
