/*
 * Forwards microphone callbacks to a target object that is held only through a WeakReference, so
 * registering this listener does not keep that target alive. Each MicListener method reads the
 * target once and, if there is one, calls an overload that takes the target as its first argument.
 * Those overloads are empty, so a subclass overrides only the events it needs. Events are
 * delivered only after setTarget has been given a non-null object, until detach is called, and
 * only while that object has not been collected; otherwise they are dropped without notice.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.mic.MicListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeakMicListener<T> implements MicListener {
    private final static String TAG = "LC:WeakMicListener";
    private WeakReference<T> targetRef;
    /**
     * Lets detach stop delivery without clearing targetRef; a later setTarget with a non-null
     * object turns delivery back on.
     */
    private boolean attached = false;

    public WeakMicListener detach() {
        attached = false;
        return this;
    }

    /**
     * A null argument only logs a warning: the previous target and attached state stay as they
     * were, so a detached listener stays detached.
     */
    public WeakMicListener setTarget(T obj) {
        if (obj != null) {
            attached = true;
            targetRef = new WeakReference<>(obj);
        } else {
            Log.w(TAG, "set obj is empty!");
        }
        return this;
    }

    public T getTarget() {
        // Returns null when the listener was never given a target, after detach, or once the
        // referent has been collected.
        return attached && targetRef != null ? targetRef.get() : null;
    }

    @Override
    public void onSpeakersChanged(List<Integer> list) {
        // Holding the target in a local gives a strong reference, so it cannot be collected
        // between the null check and the forwarded call.
        T target;
        target = getTarget();
        if (target != null) {
            onSpeakersChanged(target, list);
        }
    }

    /**
     * 上麦队列发生变化
     */
    public void onSpeakersChanged(T obj, List<Integer> list) {
    }

    @Override
    public void onVolumeChanged(int volume) {
        T target;
        target = getTarget();
        if (target != null) {
            onVolumeChanged(target, volume);
        }
    }

    /**
     * 音量发生变化
     */
    public void onVolumeChanged(T obj, int volume) {
    }

    @Override
    public void onModeChanged(int mode) {
        T target;
        target = getTarget();
        if (target != null) {
            onModeChanged(target, mode);
        }
    }

    /**
     * 模式发生变化
     */
    public void onModeChanged(T obj, int mode) {
    }

    @Override
    public void onMuteChanged(boolean mute) {
        T target;
        target = getTarget();
        if (target != null) {
            onMuteChanged(target, mute);
        }
    }

    /**
     * 静音发生变化
     */
    public void onMuteChanged(T obj, boolean mute) {
    }


    @Override
    public void onStateChanged(int state) {
        T target;
        target = getTarget();
        if (target != null) {
            onStateChanged(target, state);
        }
    }

    /**
     * Mic状态发生变化
     */
    public void onStateChanged(T obj, int state) {
    }


    @Override
    public void onUsersChanged(List<Integer> users) {
        T target;
        target = getTarget();
        if (target != null) {
            onUsersChanged(target, users);
        }
    }

    /**
     * 用户列表发生变化
     */
    public void onUsersChanged(T obj, List<Integer> users) {
    }

    @Override
    public void onStreamsChanged(List<Integer> streams) {
        T target;
        target = getTarget();
        if (target != null) {
            onStreamsChanged(target, streams);
        }
    }

    /**
     * 媒体流列表发生变化
     */
    public void onStreamsChanged(T obj, List<Integer> streams) {
    }

}
