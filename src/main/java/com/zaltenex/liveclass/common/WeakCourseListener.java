package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.course.CourseListener;

import java.lang.ref.WeakReference;

/**
 * Adapter for CourseListener that holds its target only weakly. Each callback is passed to the
 * matching overload that takes the target, but only while a target is attached and still
 * reachable. Otherwise the callback is dropped. Subclasses override only the overloads they need.
 */
public class WeakCourseListener<T> implements CourseListener {
    private final static String TAG = "LC:WeakCourseListener";
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakCourseListener detach() {
        attached = false;
        return this;
    }

    public WeakCourseListener setTarget(T obj) {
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
    public void onCourseChanged(boolean online) {
        T target;
        target = getTarget();
        if (target != null) {
            onCourseChanged(target, online);
        }
    }

    public void onCourseChanged(T obj, boolean online) {
    }

    @Override
    public void onCourseEvent(int onlineCount) {
        T target;
        target = getTarget();
        if (target != null) {
            onCourseEvent(target, onlineCount);
        }
    }

    public void onCourseEvent(T obj, int onlineCount) {
    }
}
