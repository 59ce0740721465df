/*
 * Binds each DownloadBean in the adapter's list to an item_lesson row. The row's tags come from
 * the bean's download state and from its DBLesson's status, homework flag, pre-study flag and
 * study progress. getView reuses a row's LessonListAdapterViewHolder through the view tag, then
 * fills the row with buildLessonTitle, bindDownloadState and bindStudyState. Which controls appear
 * is decided by two flags fixed in the constructor and by the select mode that setSelectMode
 * toggles. The homework listener is attached only when a row is inflated, so
 * setHomeworkClickListener must be called before rows are first drawn.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.data.db.entity.DBLesson;
import com.lorsato.utils.TimeUtils;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.data.DownloadBean;

import java.util.List;

public class LessonListAdapter extends BaseLessonListAdapter<DownloadBean> {
    /**
     * When true, selectable rows show a checkbox and the homework button is hidden on every row.
     */
    private boolean selectMode;
    /**
     * The constructor always overwrites this value; when it is false, the download tag is hidden
     * on every row.
     */
    private boolean showDownloadTag = true;
    /**
     * When true, lessons whose getSafeIsPreStudy() is 0 get the grey hint colour for their title.
     */
    private boolean markPreStudy;//标记试听课
    /**
     * Shared by every row's homework button; the button's tag holds the row position, so one
     * listener can tell rows apart.
     */
    private View.OnClickListener homeworkClickListener;

    public LessonListAdapter(Context context, List list, boolean showDownload, boolean markPreStudy) {
        super(context, list);
        this.showDownloadTag = showDownload;
        this.markPreStudy = markPreStudy;
    }

    public void setHomeworkClickListener(View.OnClickListener clickListener) {
        homeworkClickListener = clickListener;
    }

    /**
     * Clears isSelected on every item whether select mode is being turned on or off, so each
     * selection starts empty. Nothing here refreshes the list, so the caller must do that before
     * rows show the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        for (DownloadBean bean : items) {
            bean.isSelected = false;//取消选中标记
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadBean downloadBean = getItem(position);

        LessonListAdapterViewHolder holder;
        // A recycled view with no tag is also inflated again, because the cast in the else branch
        // needs a holder in the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_lesson, null);
            holder = new LessonListAdapterViewHolder(convertView);
            holder.mRlLessonContainer = (RelativeLayout) convertView.findViewById(R.id.rl_lesson_container);
            holder.mCbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.mIvLessonIcon = (ImageView) convertView.findViewById(R.id.iv_lesson_icon);
            holder.mTvLessonName = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            holder.mTvLessonDuration = (TextView) convertView.findViewById(R.id.tv_lesson_duration);
            holder.mTvDownloadTag = (TextView) convertView.findViewById(R.id.tv_download_tag);
            holder.mTvPublishDate = (TextView) convertView.findViewById(R.id.tv_lesson_publish_date);
            holder.mTvStudyState = (TextView) convertView.findViewById(R.id.tv_study_tag);
            holder.mHomeworkBtn = (TextView) convertView.findViewById(R.id.btn_homework);
            // Set only at inflation, so a recycled row keeps whatever listener was current when it
            // was first created.
            holder.mHomeworkBtn.setOnClickListener(homeworkClickListener);
            convertView.setTag(holder);
        } else {
            holder = (LessonListAdapterViewHolder) convertView.getTag();
        }
        DBLesson lesson = downloadBean.downloadInfo.getLesson();

        //选择模式
        if (selectMode) {
            // The checkbox appears only for beans not yet added to download whose lesson status is
            // non-zero; status 0 lessons get the publish-date notice below instead.
            if (!downloadBean.isAddedToDownload && lesson.getStatus() != 0) {
                holder.mCbSelect.setVisibility(View.VISIBLE);
                holder.mCbSelect.setChecked(downloadBean.isSelected);
            } else {
                holder.mCbSelect.setVisibility(View.GONE);
            }
        } else {
            holder.mCbSelect.setVisibility(View.GONE);
        }

        //课程名称
        holder.mTvLessonName.setText(buildLessonTitle(lesson));

        //课程信息
        holder.mIvLessonIcon.setBackgroundResource(R.drawable.icon_lesson_list);

        //标记已下载
        if (showDownloadTag) {
            // State 0 hides the tag, states 1 to 4 show the downloading label, and state 5 shows
            // the downloaded label. Any other state leaves the tag visible with the text and
            // background from the row's previous bind.
            holder.mTvDownloadTag.setVisibility(View.VISIBLE);
            switch (downloadBean.state) {
                case 0:
                    holder.mTvDownloadTag.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    holder.mTvDownloadTag.setVisibility(View.VISIBLE);
                    bindDownloadState(holder.mTvDownloadTag, true);
                    break;
                case 5:
                    holder.mTvDownloadTag.setVisibility(View.VISIBLE);
                    bindDownloadState(holder.mTvDownloadTag, false);
                    break;
            }
        } else {
            holder.mTvDownloadTag.setVisibility(View.GONE);
        }
        if (lesson.hasHomework() && !selectMode) {
            holder.mHomeworkBtn.setVisibility(View.VISIBLE);
        } else {
            holder.mHomeworkBtn.setVisibility(View.GONE);
        }
        // Refreshed on every bind, because a recycled button may otherwise carry the position of
        // another item.
        holder.mHomeworkBtn.setTag(position);
        //标记试听课程
        if (markPreStudy && lesson.getSafeIsPreStudy() == 0) {
            holder.mTvLessonName.setTextColor(context.getResources().getColor(R.color.common_hint_text_color_999999));
        } else {
            holder.mTvLessonName.setTextColor(context.getResources().getColor(R.color.common_black_text_333333));
        }
        // Status 0 overrides the settings above: the title turns grey, and the download and study
        // tags are hidden even when showDownloadTag is true.
        if (lesson.getStatus() == 0) {
            holder.mTvLessonName.setTextColor(context.getResources().getColor(R.color.common_hint_text_color_999999));
            if (lesson.getPublish_date() == 0) {
                // INVISIBLE keeps the date's layout space, so rows stay the same height with or
                // without a date.
                holder.mTvPublishDate.setVisibility(View.INVISIBLE);
            } else {
                holder.mTvPublishDate.setVisibility(View.VISIBLE);
                holder.mTvPublishDate.setText(context.getResources().getString(R.string.lesson_list_prepare_notice_params, TimeUtils.formatDate(lesson.getSafePublish_date())));
            }
            holder.mTvDownloadTag.setVisibility(View.GONE);
            holder.mTvStudyState.setVisibility(View.GONE);
        } else {
            holder.mTvPublishDate.setVisibility(View.INVISIBLE);
            holder.mTvStudyState.setVisibility(View.VISIBLE);
        }
        //设置学习状态
        bindStudyState(holder.mTvStudyState, lesson.getSafeStudyProgress());

        return convertView;
    }

    /**
     * 构造课程标题
     */
    private String buildLessonTitle(DBLesson dbLesson) {
        // Turns the 0-based order into a 1-based number padded to two digits. For example, 0 gives
        // "01", 8 gives "09", 9 gives "10" and 120 gives "121".
        String order = dbLesson.getOrder() < 9 ? "0" + (dbLesson.getOrder() + 1) : String.valueOf((dbLesson.getOrder() + 1));
        return context.getResources().getString(R.string.lesson_title_prefix, order, dbLesson.getTitle());
    }

    /**
     * Progress codes -1, 0 and 1 map to the three labels; any other code keeps the text and
     * background from the previous bind.
     */
    private void bindStudyState(TextView studyState, int stateCode) {
        switch (stateCode) {
            case -1:
                studyState.setText("待学习");
                studyState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_red_fe6826_bg));
                break;
            case 0:
                studyState.setText("学习中");
                studyState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_green_4ab92c_bg));
                break;
            case 1:
                studyState.setText("已完成");
                studyState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_black_999999_bg));
                break;
        }
    }

    /**
     * getView passes true for download states 1 to 4 and false for state 5.
     */
    private void bindDownloadState(TextView downloadTag, boolean downloading) {
        if (downloading) {
            downloadTag.setText("下载中");
            downloadTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_orange_ff9e00_bg));
        } else {
            downloadTag.setText("已下载");
            downloadTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_blue_19b8f2_bg));
        }
    }
}
