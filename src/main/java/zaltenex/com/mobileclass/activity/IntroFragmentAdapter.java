/*
 * Serves the intro pager: each page position gets a new IntroFragment built for that position, and
 * the page count follows IntroFragment.introImages.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import zaltenex.com.mobileclass.frg.IntroFragment;

/**
 * 引导页Adapter: one IntroFragment per intro image.
 */
public class IntroFragmentAdapter extends FragmentPagerAdapter {

    public IntroFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return IntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Adding or removing an intro image changes the page count with no edit here.
        return IntroFragment.introImages.length;
    }
}
