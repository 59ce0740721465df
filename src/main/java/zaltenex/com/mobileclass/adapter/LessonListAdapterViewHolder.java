/*
 * Holds the nine views of one item_lesson row for LessonListAdapter; the constructor fills them
 * through ButterKnife from the annotated ids. LessonListAdapter assigns each field again with
 * findViewById right after construction, so every lookup runs twice when a row is inflated.
 */
package zaltenex.com.mobileclass.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaltenex.android.kaota.R;

class LessonListAdapterViewHolder {
  @InjectView(R.id.rl_lesson_container) RelativeLayout mRlLessonContainer;
  @InjectView(R.id.cb_select) CheckBox mCbSelect;
  @InjectView(R.id.iv_lesson_icon) ImageView mIvLessonIcon;
  @InjectView(R.id.tv_lesson_name) TextView mTvLessonName;
  @InjectView(R.id.tv_lesson_duration) TextView mTvLessonDuration;
  @InjectView(R.id.tv_download_tag) TextView mTvDownloadTag;
  @InjectView(R.id.tv_lesson_publish_date) TextView mTvPublishDate;
  @InjectView(R.id.tv_study_tag) TextView mTvStudyState;
  @InjectView(R.id.btn_homework) TextView mHomeworkBtn;

  LessonListAdapterViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}
