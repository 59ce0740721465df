/*
 * Lets a listener see each touch before the scroll view does; a true result ends dispatch there,
 * so neither scrolling nor the children get that event.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that shows each touch to a listener first.
 */
public class MyScrollView extends ScrollView {
    private MyScrollView$DispatchTouchEventListener listener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchTouchEvent(MyScrollView$DispatchTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, every event goes straight to ScrollView.
        if (listener != null && listener.onDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
