/*
 * Turns gestures on the web area into class-level actions by handing an upward fling or a single
 * tap to the hosting LiveClassActivity. The fragment is looked up through the touch listener's
 * weak reference when the event arrives, so nothing happens once it has been collected. The host
 * activity must be a LiveClassActivity for the casts to succeed.
 */
package com.zaltenex.liveclass.web;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zaltenex.liveclass.LiveClassActivity;

class AppWebView$MyTouchListener$1 extends GestureDetector.SimpleOnGestureListener {

    final AppWebView$MyTouchListener touchListener;
    final AppWebView fragment;

    AppWebView$MyTouchListener$1(AppWebView$MyTouchListener touchListener, AppWebView fragment) {
        this.touchListener = touchListener;
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // distX is unsigned, but distY keeps its sign and is positive only when the finger moved
        // up, since screen y grows downward. Example: a fling from (100,500) to (150,200) gives
        // distX 50 and distY 300, so it counts as upward. A downward fling has a negative distY
        // and is never handled.
        float distX = Math.abs(e1.getX() - e2.getX());
        float distY = e1.getY() - e2.getY();
        boolean rtn = false;
        //向上移动的距离>x方向的绝对距离
        if (distY > distX) {
            AppWebView fragment = this.touchListener.fragmentRef.get();
            if (fragment != null) {
                ((LiveClassActivity) fragment.getActivity()).handleFlingUp();
            }
            // Returns true only for upward flings, consuming them; every other fling reports
            // false.
            rtn = true;
        }
        return rtn;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AppWebView fragment = this.touchListener.fragmentRef.get();
        if (fragment != null) {
            ((LiveClassActivity) fragment.getActivity()).handleSingleTap();
        }
        // The activity is notified, but the result stays the SimpleOnGestureListener default,
        // which is false.
        return super.onSingleTapUp(e);
    }
}
