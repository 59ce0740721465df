/*
 * Fills and clears the nine view fields of LessonListAdapterViewHolder by resource id;
 * ButterKnife.inject reaches this class from the holder's constructor. inject looks up each id
 * under source with findRequiredView, which throws when the view is missing. reset sets every
 * field back to null. The ids must match the @InjectView annotations on the holder.
 */
package zaltenex.com.mobileclass.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

public class LessonListAdapterViewHolder$$ViewInjector {
  /**
   * The quoted field name in each call is used only for the error message when that id is not
   * found in source.
   */
  public static void inject(Finder finder, final zaltenex.com.mobileclass.adapter.LessonListAdapterViewHolder target, Object source) {
    target.mRlLessonContainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_lesson_container, "field 'mRlLessonContainer'");
    target.mCbSelect = (CheckBox) finder.findRequiredView(source, R.id.cb_select, "field 'mCbSelect'");
    target.mIvLessonIcon = (ImageView) finder.findRequiredView(source, R.id.iv_lesson_icon, "field 'mIvLessonIcon'");
    target.mTvLessonName = (TextView) finder.findRequiredView(source, R.id.tv_lesson_name, "field 'mTvLessonName'");
    target.mTvLessonDuration = (TextView) finder.findRequiredView(source, R.id.tv_lesson_duration, "field 'mTvLessonDuration'");
    target.mTvDownloadTag = (TextView) finder.findRequiredView(source, R.id.tv_download_tag, "field 'mTvDownloadTag'");
    target.mTvPublishDate = (TextView) finder.findRequiredView(source, R.id.tv_lesson_publish_date, "field 'mTvPublishDate'");
    target.mTvStudyState = (TextView) finder.findRequiredView(source, R.id.tv_study_tag, "field 'mTvStudyState'");
    target.mHomeworkBtn = (TextView) finder.findRequiredView(source, R.id.btn_homework, "field 'mHomeworkBtn'");
  }

  /**
   * Sets each field to null so the holder no longer references the row's views.
   */
  public static void reset(zaltenex.com.mobileclass.adapter.LessonListAdapterViewHolder target) {
    target.mRlLessonContainer = null;
    target.mCbSelect = null;
    target.mIvLessonIcon = null;
    target.mTvLessonName = null;
    target.mTvLessonDuration = null;
    target.mTvDownloadTag = null;
    target.mTvPublishDate = null;
    target.mTvStudyState = null;
    target.mHomeworkBtn = null;
  }
}
