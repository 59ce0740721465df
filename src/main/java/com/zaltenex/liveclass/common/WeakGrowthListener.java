package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.edusdk.GrowthListener;

import java.lang.ref.WeakReference;

/**
 * Adapter for GrowthListener that holds its target only weakly. Each callback is passed to the
 * matching overload that takes the target, but only while a target is attached and still
 * reachable. Otherwise the callback is dropped. Subclasses override only the overloads they need.
 */
public class WeakGrowthListener<T> implements GrowthListener {
    private final static String TAG = "LC:WeakGrowthListener";
    private WeakReference<T> targetRef;
    private boolean attached = false;

    public WeakGrowthListener detach() {
        attached = false;
        return this;
    }

    public WeakGrowthListener setTarget(T obj) {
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
    public void onScore(long score) {
        T target;
        target = getTarget();
        if (target != null) {
            onScore(target, score);
        }
    }

    public void onScore(T obj, long score) {
    }

    @Override
    public void onAnswer(long exercise, int total, int correct, String answer) {
        T target;
        target = getTarget();
        if (target != null) {
            onAnswer(target, exercise, total, correct, answer);
        }
    }

    public void onAnswer(T obj, long exercise, int total, int correct, String answer) {
    }

    @Override
    public void onResult(long exercise, int total, int correct) {
        T target;
        target = getTarget();
        if (target != null) {
            onResult(target, exercise, total, correct);
        }
    }

    public void onResult(T obj, long exercise, int total, int correct) {
    }

    @Override
    public void onDetail(long exercise, int total, int correct, String answer, String result) {
        T target;
        target = getTarget();
        if (target != null) {
            onDetail(target, exercise, total, correct, answer, result);
        }
    }

    public void onDetail(T obj, long exercise, int total, int correct, String answer, String result) {
    }
}
