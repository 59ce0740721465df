/*
 * Holds the home list's banner row: a looping pager fed by an image adapter built over the
 * fragment's shared banners list, with a page indicator bound to that pager. The holder only wires
 * the pieces together. HomeFragment$HomeFragmentAdapter refills fragment.banners and notifies
 * imgAdapter on each bind.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.ui.indicator.CirclePageIndicator;
import zaltenex.com.mobileclass.ui.widget.LoopViewPager;

public class HomeFragment$BannerListItemViewHolder extends RecyclerView.ViewHolder{
    LoopViewPager pager;
    CirclePageIndicator indicator;
    HomeFragment$ImgPagerAdapter imgAdapter;
    final HomeFragment fragment;
    public HomeFragment$BannerListItemViewHolder(final HomeFragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        pager = (LoopViewPager) itemView.findViewById(R.id.vp);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.v_page_indicator);
        imgAdapter = new HomeFragment$ImgPagerAdapter(fragment, fragment.banners, true);
        pager.setAdapter(imgAdapter);
        pager.setOffscreenPageLimit(5);
        indicator.setViewPager(pager);
        // A touch on the pager turns off pull-to-refresh until the finger lifts or the gesture is
        // cancelled, so horizontal swipes are not read as a refresh drag. Returning false leaves
        // the event to the pager itself.
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fragment.mSwipeRefreshLayout.setEnabled(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        fragment.mSwipeRefreshLayout.setEnabled(true);
                        break;

                }
                return false;
            }
        });
    }

}
