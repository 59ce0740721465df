/*
 * Binds each LiveClass to an item_common_live_class row showing its outline, category name, class
 * name, time range and an enter-live button. getView reuses rows through the view tag, styles text
 * with applyDisplayMode, looks up the category name in DbStore, and formats the times with
 * bindTimeRange. The button's label and enabled state come from the clock at bind time.
 * enterLiveListener is attached only when a row is inflated, so setEnterLiveListener must come
 * before rows render, while setDisplayMode takes effect on the next bind.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.LiveClass;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.storage.DbStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveClassCommonAdapter extends BaseCommonAdapter<LiveClass> {
    /**
     * 0 shows the course name and description in small grey and black text; 1 hides both and
     * enlarges the theme. Any other value leaves the styles from the previous bind.
     */
    private int displayMode = 0;//显示模式
    private View.OnClickListener enterLiveListener;

    public LiveClassCommonAdapter(Context context, List<LiveClass> data) {
        super(context, data);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setEnterLiveListener(View.OnClickListener enterLiveListener) {
        this.enterLiveListener = enterLiveListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveClassCommonAdapterViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_common_live_class, parent, false);
            holder = new LiveClassCommonAdapterViewHolder(convertView);
            // Set only at inflation; recycled rows keep the listener that was current when they
            // were created.
            holder.mBtnEnterLive.setOnClickListener(enterLiveListener);
            convertView.setTag(holder);
        } else {
            holder = (LiveClassCommonAdapterViewHolder) convertView.getTag();
        }

        LiveClass item = getItem(position);
        if (!TextUtils.isEmpty(item.out_line)) {
            holder.mTvTheme.setText(item.out_line);
        } else {
            holder.mTvTheme.setText("暂无主题");
        }
        applyDisplayMode(holder);
        // getAvailableIntId() is used as the category id; an id with no stored category shows an
        // empty name.
        holder.mTvCourseName.setText(getCategoryName(item.getAvailableIntId()));
        holder.mTvCourseDesc.setText(item.cname);
        bindTimeRange(holder, item.start_time, item.end_time);
        // Times are compared in epoch milliseconds, and only at bind time, so a row changes state
        // only when the list rebinds. For example, if start_time is one minute ahead, the button
        // reads "未开始" and is disabled; once now is between start and end, it is enabled.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < item.start_time) {
            holder.mBtnEnterLive.setBackgroundResource(R.drawable.shape_round_black_999999_bg);
            holder.mBtnEnterLive.setText("未开始");
            holder.mBtnEnterLive.setEnabled(false);
        } else if (currentTimeMillis > item.end_time) {
            holder.mBtnEnterLive.setBackgroundResource(R.drawable.shape_round_grey_e9e9e9_bg);
            holder.mBtnEnterLive.setText("已结束");
            holder.mBtnEnterLive.setEnabled(false);
        } else {
            holder.mBtnEnterLive.setBackgroundResource(R.drawable.shape_round_blue_bg);
            holder.mBtnEnterLive.setText("进入直播");
            holder.mBtnEnterLive.setEnabled(true);
        }
        // Reset on every bind because the three branches change the background but not the text
        // colour.
        holder.mBtnEnterLive.setTextColor(context.getResources().getColor(R.color.common_white));
        // The position tag lets the shared enterLiveListener find the tapped item.
        holder.mBtnEnterLive.setTag(position);
        return convertView;
    }

    /**
     * 设置列表项的显示效果
     */
    private void applyDisplayMode(LiveClassCommonAdapterViewHolder holder) {
        switch (displayMode) {
            case 0:
                holder.mTvCourseDesc.setVisibility(View.VISIBLE);
                holder.mTvCourseDesc.setTextSize(12);
                holder.mTvCourseDesc.setTextColor(context.getResources().getColor(R.color.common_hint_text_color_999999));
                holder.mTvCourseName.setVisibility(View.VISIBLE);
                holder.mTvCourseName.setTextSize(14);
                holder.mTvCourseName.setTextColor(context.getResources().getColor(R.color.common_black_text_333333));
                holder.mTvTheme.setTextSize(12);
                holder.mTvTheme.setTextColor(context.getResources().getColor(R.color.common_hint_text_color_999999));
                break;
            case 1:
                holder.mTvCourseDesc.setVisibility(View.GONE);
                holder.mTvCourseName.setVisibility(View.GONE);
                holder.mTvTheme.setTextSize(14);
                holder.mTvTheme.setTextColor(context.getResources().getColor(R.color.common_black_text_333333));
                break;
        }
    }

    /**
     * 设置时间区间
     */
    private void bindTimeRange(LiveClassCommonAdapterViewHolder holder, long start, long end) {
        // When both times are 0, the row shows "已结束" and no span is formatted.
        if (start == end && start == 0) {
            holder.mTvDate.setText("已结束");
            return;
        }
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(context.getResources().getColor(R.color.common_hint_text_color_999999));
        // New formatters on each call use the default locale and time zone, so the displayed times
        // follow the device settings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String startTime = simpleDateFormat.format(new Date(start));
        String endTime;
        //是否在同一天
        if (formatDay.format(new Date(start)).equals(formatDay.format(new Date(end)))) {
            endTime = formatTime.format(new Date(end));
            endTime = startTime + " 至 " + endTime;
        } else {
            endTime = simpleDateFormat.format(new Date(end));
            endTime = startTime + " 至 " + endTime;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(endTime);
        // With a four-digit year, the start text "yyyy.MM.dd HH:mm" is 16 characters, followed by
        // a space at index 16, so the range 17 to 18 greys exactly the "至" character.
        builder.setSpan(foregroundColorSpan, 17, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTvDate.setText(builder);
    }

    private String getCategoryName(int categoryId) {
        // Runs a DbStore lookup on every bind of every row.
        Category category = DbStore.getInstance().getCategoryStorage().getCategoryById(categoryId);
        return category != null ? category.name : "";
    }
}
