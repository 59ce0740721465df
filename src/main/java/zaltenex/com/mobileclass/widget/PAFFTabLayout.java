/*
 * Builds one tab view per page of the pager's adapter and listens to that pager. Scroll callbacks
 * store the page index and offset in scrollPosition and scrollOffset and request a redraw. onDraw
 * reads those two fields to place the indicator between two tabs. onPageSelected recolors the tab
 * text. setViewPager must run after the pager has its adapter, and it can be called again to
 * rebuild the tabs.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

/**
 * One equally wide tab per page of the bound pager, titled with the page title. The current tab's
 * text and the line under it are orange; the line follows the pager while it scrolls. A tap on a
 * tab shows its page.
 */
public class PAFFTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFFFF8A00;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final Paint indicatorPaint = new Paint();
    /**
     * The 2 dp height converted to pixels and truncated: at density 3 it is 6 px, and at density
     * 1.5 it is 3 px.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int scrollPosition;
    private float scrollOffset;

    public PAFFTabLayout(Context context) {
        this(context, null);
    }

    public PAFFTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups are flagged to skip their own drawing by default; clearing the flag lets
        // onDraw paint the indicator.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    /**
     * The pager's adapter must be set first. The tabs are built again on every call.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooking from the previously bound pager stops it from moving this indicator. When the
        // same pager is bound twice, this removal also keeps it from calling back twice.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The anonymous listener needs a per-tab value that will not change, so it captures
            // this copy and not the loop counter.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly, so four tabs in 1080 px each get 270
            // px.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the indicator under the pager's current page before any scroll callback has
        // arrived.
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTabColors(scrollPosition);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no child, for example before any tabs exist,
        // and then nothing is drawn.
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // The line slides by a fraction of the tab width. With scrollPosition 1, scrollOffset 0.5
        // and 270 px tabs starting at 270, left is 270 + 135 = 405, so the line spans 405 to 675,
        // halfway between tabs 1 and 2.
        float left = tab.getLeft() + scrollOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left page of the pair in view and the fraction scrolled toward the
        // next one. These values are kept for onDraw, and invalidate schedules that redraw.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The text color only changes when the pager picks a page, so during a drag the line moves
        // while the colors stay put.
        updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
