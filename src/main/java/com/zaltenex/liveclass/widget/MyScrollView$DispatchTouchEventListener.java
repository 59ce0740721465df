package com.zaltenex.liveclass.widget;

import android.view.MotionEvent;

public interface MyScrollView$DispatchTouchEventListener {
    /**
     * True consumes the event before the scroll view sees it.
     */
    boolean onDispatchTouchEvent(MotionEvent event);
}
