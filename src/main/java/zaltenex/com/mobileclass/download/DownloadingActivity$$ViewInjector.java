/*
 * Binds and clears the four annotated views of DownloadingActivity for ButterKnife: inject looks
 * each view up by resource id in the given source and assigns it to its field, and reset sets
 * those fields back to null.
 */
package zaltenex.com.mobileclass.download;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

public class DownloadingActivity$$ViewInjector {
  public static void inject(Finder finder, final zaltenex.com.mobileclass.download.DownloadingActivity target, Object source) {
    // The text argument names the field in the error the finder raises when no view with that id
    // exists.
    target.mTvOptionLeft = (Button) finder.findRequiredView(source, R.id.btn_option_1, "field 'mTvOptionLeft'");
    target.mTvOptionRight = (Button) finder.findRequiredView(source, R.id.btn_option_2, "field 'mTvOptionRight'");
    target.mRlytBottomBar = (RelativeLayout) finder.findRequiredView(source, R.id.rlyt_bottom_bar, "field 'mRlytBottomBar'");
    target.mChapterList = (ListView) finder.findRequiredView(source, R.id.lv_chapter, "field 'mChapterList'");
  }

  public static void reset(zaltenex.com.mobileclass.download.DownloadingActivity target) {
    target.mTvOptionLeft = null;
    target.mTvOptionRight = null;
    target.mRlytBottomBar = null;
    target.mChapterList = null;
  }
}
