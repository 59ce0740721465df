/*
 * Fills and clears the five view fields of LiveClassCommonAdapterViewHolder by resource id;
 * ButterKnife.inject reaches this class from the holder's constructor. inject throws through
 * findRequiredView when any of the views is missing from source, and reset sets every field back
 * to null.
 */
package zaltenex.com.mobileclass.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

public class LiveClassCommonAdapterViewHolder$$ViewInjector {
  public static void inject(Finder finder, final zaltenex.com.mobileclass.adapter.LiveClassCommonAdapterViewHolder target, Object source) {
    target.mTvTheme = (TextView) finder.findRequiredView(source, R.id.tv_theme, "field 'mTvTheme'");
    target.mTvCourseName = (TextView) finder.findRequiredView(source, R.id.tv_course_name, "field 'mTvCourseName'");
    target.mTvCourseDesc = (TextView) finder.findRequiredView(source, R.id.tv_course_desc, "field 'mTvCourseDesc'");
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    // Cast to Button, so the btn_enter_live view in the layout must be a Button or a subclass of
    // it.
    target.mBtnEnterLive = (Button) finder.findRequiredView(source, R.id.btn_enter_live, "field 'mBtnEnterLive'");
  }

  public static void reset(zaltenex.com.mobileclass.adapter.LiveClassCommonAdapterViewHolder target) {
    target.mTvTheme = null;
    target.mTvCourseName = null;
    target.mTvCourseDesc = null;
    target.mTvDate = null;
    target.mBtnEnterLive = null;
  }
}
