/*
 * Touch listener for the web area that feeds touches to a GestureDetector only while enabled, so
 * its gesture listener can react to flings and taps. The gesture callbacks reach the fragment
 * through the weak reference kept here. It must be built while the fragment is attached, because
 * the detector needs the activity's application context.
 */
package com.zaltenex.liveclass.web;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

class AppWebView$MyTouchListener implements View.OnTouchListener {

    final AppWebView fragment;

    private GestureDetector gestureDetector;
    private boolean enabled;
    WeakReference<AppWebView> fragmentRef;
    private GestureDetector.OnGestureListener gestureListener;

    public AppWebView$MyTouchListener(AppWebView fragment, AppWebView appWebView) {
        this.fragment = fragment;
        enabled = true;
        fragmentRef = new WeakReference<>(appWebView);
        gestureListener = new AppWebView$MyTouchListener$1(this, fragment);
        gestureDetector = new GestureDetector(appWebView.getActivity().getApplicationContext(), gestureListener);
    }

    /**
     * Set on each showWeb call to the inverse of that call's payload flag.
     */
    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While disabled, the detector sees no events and false is returned, so the WebView
        // handles the touch itself. While enabled, the detector's result decides whether the event
        // still reaches the WebView.
        return enabled && gestureDetector.onTouchEvent(event);
    }
}
