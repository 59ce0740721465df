/*
 * Lists course subjects as rows with a title and an indicator bar. setCategories swaps in the data
 * and selectCategory clears every selected flag before setting one; both then refresh the list.
 * getView colours the selected row blue and the rest grey. The selection lives in the Category
 * objects themselves, so it lasts only as long as the same list is kept.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.data.server.entity.Category;
import com.zaltenex.android.kaota.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听视频选择课程科目Adapter
 */
public class TrialVideoSelectSubjectAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before any data arrives. setCategories may later replace it
     * with null, which getCount also reads as 0.
     */
    private List<Category> categories = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public TrialVideoSelectSubjectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes to it appear
     * after the next refresh.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the list is null or empty. Otherwise it clears every flag first, so only
     * the row at position ends up selected. A position outside the list throws from List.get after
     * the flags are already cleared.
     */
    public void selectCategory(int position) {
        if (getCount() > 0) {
            for (Category category : categories) {
                category.selected = false;
            }
            getCategory(position).selected = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrialVideoSelectSubjectAdapter$ViewHolder holder = null;
        // Views are inflated and looked up only for new rows; recycled rows carry their holder in
        // the view tag.
        if (convertView == null) {
            holder = new TrialVideoSelectSubjectAdapter$ViewHolder(this);
            convertView = inflater.inflate(R.layout.item_video_frg_select_subject, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_select_subject);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_item_bottom);
            convertView.setTag(holder);
        } else {
            holder = (TrialVideoSelectSubjectAdapter$ViewHolder) convertView.getTag();
        }
        Category category = getCategory(position);
        // A blank or missing name is set as empty text, so a recycled row never keeps the previous
        // subject's title.
        if (category != null) {
            if (!TextUtils.isEmpty(category.name)) {
                holder.titleView.setText(category.name);
            } else {
                holder.titleView.setText("");
            }
        }
        // Both branches set the colours, so a recycled row loses the highlight of whichever row it
        // showed before.
        if (category.selected) {
            holder.indicatorView.setBackgroundResource(R.color.common_main_blue);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.common_main_blue));
        } else {
            holder.indicatorView.setBackgroundResource(R.color.common_divider_dbdbdb);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.common_black_text_333333));
        }
        return convertView;
    }
}
