/*
 * Runs a ViewPager that loops through the pages of a LoopPagerAdapter and advances by itself every
 * five seconds. Callers see real page positions: getCurrentItem, setCurrentItem and the user's
 * page listener all go through the adapter's toRealPosition and toInnerPosition conversions. A
 * Handler message with what code 1 is the auto-scroll tick. Attaching to a window, the end of a
 * user drag and adapter data changes post it; detaching and the start of a drag remove it. The
 * base class only ever sees InnerPageChangeListener, and the caller's listener receives the
 * translated callbacks it forwards.
 */
package zaltenex.com.mobileclass.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.yy.android.educommon.log.YLog;

import java.util.concurrent.TimeUnit;

public class LoopViewPager extends ViewPager {

    /**
     * Runs the auto-scroll tick. It is built with no Looper argument, so it posts to the looper of
     * the thread that constructs the view.
     */
    class UIHandler extends Handler {
        final LoopViewPager pager;

        UIHandler(LoopViewPager loopViewPager) {
            this.pager = loopViewPager;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With no adapter or a single real page, the tick ends without posting again.
                    // Auto-scroll then stays stopped until restartAutoScroll runs or the view is
                    // reattached.
                    if (pager.loopAdapter != null && pager.loopAdapter.getRealCount() > 1) {
                        // getCurrentItem and setCurrentItem both work in real positions; real
                        // page realCount is the pad after the last page, from which the pager
                        // jumps to page 0.
                        int oldIndex = pager.getCurrentItem();
                        pager.setCurrentItem(oldIndex + 1);
                        pager.currentRealPosition = pager.loopAdapter.toRealPosition(pager.getCurrentItem());
                        // Removing before reposting keeps at most one tick pending, so ticks
                        // posted from several places never stack into faster scrolling.
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(5));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private static final int cycleTime = 5000;

    LoopPagerAdapter loopAdapter;
    private ViewPager.OnPageChangeListener internalPageListener;
    UIHandler handler = null;
    OnPageChangeListener userPageListener;
    /**
     * Real index of the shown page. Each tick and each selection set it, and restartAutoScroll
     * resets it to 0.
     */
    int currentRealPosition = 0;
    int realCount = 0;
    /**
     * Set when a user drag starts, so that the next idle state knows it should restart the timer.
     */
    boolean isDragging = false;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        public void onChanged() {
            LoopViewPager.this.restartAutoScroll();
        }
    };

    class InnerPageChangeListener implements OnPageChangeListener {
        final LoopViewPager pager;

        private float lastOffset = -1.0f;
        /**
         * Starts at -1, which no real position equals. onPageSelected compares against it, so an
         * inner page that maps to the real page already reported does not notify the listener
         * again.
         */
        private float lastSelected = -1.0f;

        InnerPageChangeListener(LoopViewPager loopViewPager) {
            this.pager = loopViewPager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (this.pager.loopAdapter != null) {
                position = this.pager.loopAdapter.toRealPosition(position);
            }
            this.lastOffset = positionOffset;
            if (this.pager.userPageListener != null) {
                // The last real page gets special handling. Instead of a swipe toward an index the
                // listener does not know, it sees a snap: real page 0 once the offset passes half,
                // otherwise the last page with no offset. With three pages, position 2 at offset
                // 0.7 reports page 0, and at offset 0.3 reports page 2 with offset 0.
                if (position != this.pager.loopAdapter.getRealCount() - 1) {
                    this.pager.userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else if (positionOffset > 0.5f) {
                    this.pager.userPageListener.onPageScrolled(0, 0.0f, 0);
                } else {
                    this.pager.userPageListener.onPageScrolled(position, 0.0f, 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            int position;
            if (this.pager.loopAdapter != null) {
                // Reads the inner position through super, because this class's getCurrentItem
                // returns the real one.
                int pos = LoopViewPager.super.getCurrentItem();
                position = this.pager.loopAdapter.toRealPosition(pos);
                // on the boundary pages, jump to the matching real page without animation
                if (state == 0 && (pos == 0 || pos == this.pager.loopAdapter.getCount() - 1)) {
                    this.pager.setCurrentItem(position, false);
                }
            }
            switch (state) {
                // 0 is SCROLL_STATE_IDLE. Only an idle that ends a user drag restarts the
                // five-second timer; ticks repost themselves.
                case 0:
                    if (this.pager.isDragging) {
                        YLog.debug(this, "SCROLL_STATE_IDLE send msg");
                        this.pager.handler.removeMessages(1);
                        this.pager.handler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(5));
                        this.pager.isDragging = false;
                        break;
                    }
                    break;
                // 1 is SCROLL_STATE_DRAGGING. The tick is removed so it cannot move the page under
                // the user's finger.
                case 1:
                    this.pager.isDragging = true;
                    this.pager.handler.removeMessages(1);
                    YLog.debug(this, "SCROLL_STATE_DRAGGING");
                    break;
                case 2:
                    if (this.pager.isDragging) {
                        YLog.debug(this, "SCROLL_STATE_SETTLING remove msg");
                        this.pager.handler.removeMessages(1);
                        break;
                    }
                    break;
            }
            if (this.pager.userPageListener != null) {
                this.pager.userPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            position = this.pager.loopAdapter.toRealPosition(position);
            this.pager.currentRealPosition = position;
            if (this.lastSelected != ((float) position)) {
                this.lastSelected = (float) position;
                if (this.pager.userPageListener != null) {
                    this.pager.userPageListener.onPageSelected(position);
                }
            }
        }
    }

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.internalPageListener = new InnerPageChangeListener(this);
        init();
    }

    private void init() {
        this.handler = new UIHandler(this);
        // Goes through super so that the internal listener is installed in the base class. This
        // class's own setOnPageChangeListener only stores the user listener.
        super.setOnPageChangeListener(this.internalPageListener);
    }

    // restarts the auto-scroll timer when there is more than one real page
    final void restartAutoScroll() {
        this.handler.removeMessages(1);
        if (this.loopAdapter == null || this.loopAdapter.getCount() <= 0) {
            this.currentRealPosition = 0;
            this.realCount = 0;
            return;
        }
        this.currentRealPosition = 0;
        this.realCount = this.loopAdapter.getRealCount();
        // A single real page gets no timer, and none is posted while detached.
        if (this.realCount > 1 && getWindowToken() != null) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, (long) 5000);
        }
    }

    /**
     * Takes a real position and converts it with toInnerPosition, so loopAdapter must already be
     * set; setAdapter sets it before its first call.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(this.loopAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        return this.loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        return this.loopAdapter != null ? this.loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    /**
     * Posts a tick whatever the page count; the handler drops it when there are fewer than two
     * real pages.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        YLog.debug(this, "onAttachedToWindow");
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, (long) cycleTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        YLog.debug(this, "onDetachedFromWindow");
        this.handler.removeMessages(1);
    }

    /**
     * Accepts only a LoopPagerAdapter; any other adapter, and null, throws
     * IllegalArgumentException after the observer is already off the previous adapter. On success
     * the pager starts at real page 0, registers the data observer and restarts the timer.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        if (adapter instanceof LoopPagerAdapter) {
            this.loopAdapter = (LoopPagerAdapter) adapter;
            super.setAdapter(this.loopAdapter);
            setCurrentItem(0, false);
            if (this.loopAdapter != null) {
                adapter.registerDataSetObserver(this.dataSetObserver);
            }
            restartAutoScroll();
            return;
        }
        throw new IllegalArgumentException("the adapter must be LoopPagerAdapter");
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    /**
     * Replaces only the user listener; the internal listener stays registered with the base class
     * and keeps forwarding to it.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.userPageListener = listener;
    }
}
