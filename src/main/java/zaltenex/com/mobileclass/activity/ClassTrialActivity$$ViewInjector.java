/*
 * Binds seven view fields of ClassTrialActivity to views found by id, and clears them again.
 * inject looks up each view in source through the ButterKnife Finder and casts it to the field's
 * type. reset nulls the same seven fields.
 */
package zaltenex.com.mobileclass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

public class ClassTrialActivity$$ViewInjector {
  /**
   * Each lookup is required, and the message string names the field to report when the id is
   * missing from source. A view whose type differs from the field's fails at the cast.
   */
  public static void inject(Finder finder, final zaltenex.com.mobileclass.activity.ClassTrialActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_com_header_left, "field 'ivComHeaderLeft'");
    target.ivComHeaderLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_com_header_tittle, "field 'tvComHeaderTittle'");
    target.tvComHeaderTittle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_com_header_right, "field 'ivComHeaderRight'");
    target.ivComHeaderRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_com_header_right, "field 'tvComHeaderRight'");
    target.tvComHeaderRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlyt_common_header, "field 'rlytCommonHeader'");
    target.rlytCommonHeader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llyt_error_page, "field 'emptyView'");
    target.emptyView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_hot_video, "field 'lvHotVideo'");
    target.lvHotVideo = (ListView) view;
  }

  /**
   * Nulls every injected field so the activity no longer holds its views.
   */
  public static void reset(zaltenex.com.mobileclass.activity.ClassTrialActivity target) {
    target.ivComHeaderLeft = null;
    target.tvComHeaderTittle = null;
    target.ivComHeaderRight = null;
    target.tvComHeaderRight = null;
    target.rlytCommonHeader = null;
    target.emptyView = null;
    target.lvHotVideo = null;
  }
}
