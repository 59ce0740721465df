/*
 * Process-wide singleton that keeps activities on a stack. Activities push themselves when
 * created, and BaseFragmentActivity removes itself when destroyed.
 */
package com.yy.android.educommon.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities that registered themselves, in the order they were created.
 */
public class ActivitiesStack {
    private static ActivitiesStack instance;

    private final Stack<Activity> activities = new Stack<>();

    /**
     * Synchronized, so that two threads calling this at once cannot each create a separate
     * instance.
     */
    public static synchronized ActivitiesStack getInstance() {
        if (instance == null) {
            instance = new ActivitiesStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry wherever it sits in the stack, not only at the top. An
        // activity that is not in the stack is ignored.
        activities.remove(activity);
    }
}
