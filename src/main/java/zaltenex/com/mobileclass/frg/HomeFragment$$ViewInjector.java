/*
 * Binds the HomeFragment's view fields from an inflated layout and clears them again. inject looks
 * up each required id in the source through ButterKnife's Finder and casts the view to the field's
 * type, so a missing id or a wrong widget type fails when binding. reset nulls every field that
 * inject set. HomeFragment reaches these methods through ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.LoadingLayout;

import zaltenex.com.mobileclass.common.ui.FilterView;

public class HomeFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source)
  {
    // The string passed with each id names the field, so a lookup failure reports which field
    // could not be bound.
    target.recycler_view = ((RecyclerView)finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'"));
    target.tvComHeaderLeft = ((TextView)finder.findRequiredView(source, R.id.iv_com_header_left, "field 'tvComHeaderLeft'"));
    target.mMiddleView = ((RelativeLayout)finder.findRequiredView(source, R.id.middle_view, "field 'mMiddleView'"));
    target.ivComHeaderRight = ((ImageView)finder.findRequiredView(source, R.id.iv_com_header_right, "field 'ivComHeaderRight'"));
    target.mSwipeRefreshLayout = ((SwipeRefreshLayout)finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'"));
    target.mLoadingLayout = ((LoadingLayout)finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'"));
    target.mSelectSubLayout = ((FilterView)finder.findRequiredView(source, R.id.select_subjects_layout, "field 'mSelectSubLayout'"));
  }

  public static void reset(HomeFragment target)
  {
    target.recycler_view = null;
    target.tvComHeaderLeft = null;
    target.mMiddleView = null;
    target.ivComHeaderRight = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadingLayout = null;
    target.mSelectSubLayout = null;
  }
}
