/*
 * Adds a flag that both touch overrides read. While the flag is set, they return false without
 * calling the pager's own handling. The pager then neither intercepts touches from its children
 * nor pages on a drag, while setCurrentItem still changes the page.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
public class SwipeDisableViewPager extends ViewPager {
    /**
     * False by default, so swiping works until setSwipeDisable(true) is called.
     */
    private boolean swipeDisable;

    public SwipeDisableViewPager(Context context) {
        super(context);
    }

    public SwipeDisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeDisable(boolean swipeDisable) {
        this.swipeDisable = swipeDisable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while swiping is disabled the pager's drag tracking never sees
        // the event.
        return !swipeDisable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeDisable && super.onTouchEvent(ev);
    }
}
