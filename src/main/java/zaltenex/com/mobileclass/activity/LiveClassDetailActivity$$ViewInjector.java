/*
 * Binds and clears the three injected views of LiveClassDetailActivity for ButterKnife. inject
 * looks each view up by id in the given source, and reset sets the fields back to null.
 */
package zaltenex.com.mobileclass.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltenex.android.kaota.R;

public class LiveClassDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final zaltenex.com.mobileclass.activity.LiveClassDetailActivity target, Object source) {
    // findRequiredView fails, naming the quoted field, when the id is absent. The layout must
    // therefore contain all three ids.
    target.mLvLive = (ListView) finder.findRequiredView(source, R.id.lv_live, "field 'mLvLive'");
    target.mTvTopBrief = (TextView) finder.findRequiredView(source, R.id.tv_top_brief, "field 'mTvTopBrief'");
    target.mRlytNoLive = finder.findRequiredView(source, R.id.rlyt_no_content, "field 'mRlytNoLive'");
  }

  public static void reset(zaltenex.com.mobileclass.activity.LiveClassDetailActivity target) {
    target.mLvLive = null;
    target.mTvTopBrief = null;
    target.mRlytNoLive = null;
  }
}
