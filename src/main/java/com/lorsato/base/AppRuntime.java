/*
 * Lazily created singleton that holds a weak reference to the current BaseCommonActivity plus a
 * Handler made when that activity is set, so the activity can still be collected after it goes
 * away.
 */
package com.lorsato.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class AppRuntime {

    protected static AppRuntime instance;

    private WeakReference<BaseCommonActivity> activityRef;

    private Handler                                handler;

    public static AppRuntime getInstance() {
        if (instance == null) {
            instance = new AppRuntime();
        }
        return instance;
    }

    public void setActivity(BaseCommonActivity activity) {
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);
        if (activity != null) {
            handler = new Handler();
        } else {
            handler = null;
        }
    }

    /**
     * Precondition: setActivity must have run at least once, because activityRef starts null.
     */
    public BaseCommonActivity getActivity() {
        return activityRef.get();
    }
}
