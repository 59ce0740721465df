package com.halzhang.android.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Stand-in for com.halzhang.android.library.BottomTabIndicator (Apache-2.0 bottom-tab-indicator,
 * served by no repository the build reaches). Written from the app's use: a row of tabs, one per
 * page of the pager, each with the page title under its icon. Checking a tab shows its page, and
 * the checked tab follows the pager.
 */
public class BottomTabIndicator extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;

    public BottomTabIndicator(Context context) {
        this(context, null);
    }

    public BottomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(this);
    }

    /**
     * Builds the tabs from the pager's adapter, which must already be set. Icons come from a
     * BottomTabFragmentPagerAdapter.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            RadioButton tab = new RadioButton(getContext());
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            if (adapter instanceof BottomTabFragmentPagerAdapter) {
                int icon = ((BottomTabFragmentPagerAdapter) adapter).getPageIconResId(i);
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        setCurrentItem(pager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        if (position < getChildCount()) {
            ((RadioButton) getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = indexOfChild(findViewById(checkedId));
        if (viewPager != null && position >= 0 && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
    }
}
