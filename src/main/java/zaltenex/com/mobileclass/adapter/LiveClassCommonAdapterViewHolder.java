/*
 * Holds the five views of one live-class row; the constructor fills them through ButterKnife, and
 * LiveClassCommonAdapter keeps the holder in the row's view tag.
 */
package zaltenex.com.mobileclass.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaltenex.android.kaota.R;

class LiveClassCommonAdapterViewHolder {
  @InjectView(R.id.tv_theme) TextView mTvTheme;
  @InjectView(R.id.tv_course_name) TextView mTvCourseName;
  @InjectView(R.id.tv_course_desc) TextView mTvCourseDesc;
  @InjectView(R.id.tv_date) TextView mTvDate;
  @InjectView(R.id.btn_enter_live) Button mBtnEnterLive;

  LiveClassCommonAdapterViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}
