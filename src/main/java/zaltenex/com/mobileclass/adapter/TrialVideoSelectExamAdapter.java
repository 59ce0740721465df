/*
 * Binds exam Category rows into the subject-item layout with its bottom image hidden. The selected
 * index gets a white background and blue text, and the other rows get a grey background and dark
 * text.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.data.server.entity.Category;
import com.zaltenex.android.kaota.R;

import java.util.List;

/**
 * 试听视频选择考试Adapter: the exam categories, the selected one on a white background.
 */
public class TrialVideoSelectExamAdapter extends BaseCommonAdapter<Category> {

    /**
     * Starts at 0, so the first exam is highlighted before any selection is made.
     */
    private int selectedIndex;

    public TrialVideoSelectExamAdapter(Context context, List<Category> data) {
        super(context, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws at once so the highlight moves.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_frg_select_subject, parent, false);
            // Hidden once, at inflation; recycled rows keep it hidden.
            convertView.findViewById(R.id.iv_item_bottom).setVisibility(View.GONE);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_item_select_subject);
        titleView.setText(getItem(position).name);
        boolean selected = position == selectedIndex;
        // Background and text colour are set for every row, so a recycled row drops an earlier
        // highlight.
        convertView.setBackgroundResource(selected ? R.color.common_white : R.color.common_white_grey_bg_f5f5f5);
        titleView.setTextColor(context.getResources().getColor(selected ? R.color.common_main_blue : R.color.common_black_text_333333));
        return convertView;
    }
}
