/*
 * Base application class that records the live instance in a static field when it is constructed,
 * so the static getApp can return it cast to whatever AbsApp subtype the caller expects.
 */
package com.lorsato.base;

import android.app.Activity;
import android.app.Application;

import com.yy.android.educommon.app.CommonApp;

import java.util.ArrayList;

public abstract class AbsApp extends CommonApp {

    private static Application application;

    final ArrayList<Activity> activities = new ArrayList<>();

    public AbsApp() {
      application = AbsApp.this;
    }

    public static final <A extends AbsApp> A getApp() {
        return (A) application;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
