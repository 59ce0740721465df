package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.media.MediaListener;

import java.lang.ref.WeakReference;

/**
 * Adapter for MediaListener that holds its target only weakly. Each callback is passed to the
 * matching overload that takes the target, but only while a target is attached and still
 * reachable. Otherwise the callback is dropped. Subclasses override only the overloads they need.
 */
public class WeakMediaListener<T> implements MediaListener {
    private final static String TAG = "LC:WeakMediaListener";
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakMediaListener detach() {
        attached = false;
        return this;
    }

    public WeakMediaListener setTarget(T obj) {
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
    public void onVideoStream(int uid, long streamId, long streamSubId) {
        T target;
        target = getTarget();
        if (target != null) {
            onVideoStream(target, uid, streamId, streamSubId);
        }
    }

    public void onVideoStream(T obj, int uid, long streamId, long streamSubId) {
    }

    @Override
    public void onAppFrame(int appId, int pageNo, long start, long end) {
        T target;
        target = getTarget();
        if (target != null) {
            onAppFrame(target, appId, pageNo, start, end);
        }
    }

    public void onAppFrame(T obj, int appId, int pageNo, long start, long end) {
    }

    @Override
    public void onVideoPosition(long start, long end) {
        T target;
        target = getTarget();
        if (target != null) {
            onVideoPosition(target, start, end);
        }
    }

    public void onVideoPosition(T obj, long start, long end) {
    }
}
