package com.halzhang.android.library;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Stand-in for com.halzhang.android.library.BottomTabFragmentPagerAdapter (Apache-2.0
 * bottom-tab-indicator, served by no repository the build reaches). Written from the app's use:
 * a fragment pager whose pages also give the icon that BottomTabIndicator shows above the title.
 */
public abstract class BottomTabFragmentPagerAdapter extends FragmentPagerAdapter {

    public BottomTabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A drawable for the tab, usually a selector on the checked state; 0 for none.
     */
    public abstract int getPageIconResId(int position);
}
