/*
 * Binds PrivateSchoolTypeBean rows into task views, caching the views in a ViewHolder. Level-2
 * items are indented knowledge points, and the other items are tasks whose description depends on
 * their type. Status 2 shows as finished in its own colour, and any other status shows as
 * unfinished.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.data.PrivateSchoolTypeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 私塾任务列表: tasks with their knowledge points indented below them, joined by a time line.
 */
public class PrivateSchoolListAdapter extends BaseCommonAdapter<PrivateSchoolTypeBean> {

    public PrivateSchoolListAdapter(Context context, List<PrivateSchoolTypeBean> data) {
        super(context, data);
    }

    /**
     * Returns null for a null list or for a position outside it, where getItem would throw
     * instead.
     */
    public PrivateSchoolTypeBean getItemBean(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setData(List<PrivateSchoolTypeBean> data) {
        // Keeps the caller's list and redraws; a null list gives zero rows.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_private_school_task, parent, false);
            holder = new ViewHolder();
            holder.lineView = convertView.findViewById(R.id.task_line_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.task_name_text);
            holder.descText = (TextView) convertView.findViewById(R.id.task_desc_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.task_status_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PrivateSchoolTypeBean item = getItem(position);
        // Padding is set on every bind, back to 0 for tasks, because a recycled row may have been
        // a knowledge point.
        int indent = item.levelType == 2 ? context.getResources().getDimensionPixelSize(R.dimen.private_school_knowledge_indent) : 0;
        convertView.setPadding(indent, 0, 0, 0);
        // lineType 0 hides the time line but keeps its space, so the text stays aligned; any other
        // value shows it.
        holder.lineView.setVisibility(item.lineType == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.nameText.setText(item.name);
        holder.descText.setText(getDesc(item));
        // Only status 2 counts as finished. Text and colour are both reset on each bind so a
        // recycled row keeps neither.
        if (item.status == 2) {
            holder.statusText.setText(R.string.private_school_task_finished);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.private_school_task_finished));
        } else {
            holder.statusText.setText(R.string.private_school_task_unfinished);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.private_school_task_unfinished));
        }
        return convertView;
    }

    private String getDesc(PrivateSchoolTypeBean item) {
        // Knowledge points get a fixed description whatever their type.
        if (item.levelType == 2) {
            return context.getString(R.string.private_school_type_knowledge);
        }
        switch (item.type) {
            case 0:
                return context.getString(R.string.private_school_type_video);
            case 2:
                return context.getString(R.string.private_school_type_paper);
            case 3:
            case 6:
                // New formatters are made on each call, using the device locale. The start shows
                // month, day and time, and the end shows only the time, so an end on another day
                // shows no date.
                SimpleDateFormat day = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Type 3 picks the Q&A label and type 6 the live label. startTime and endTime are
                // read as milliseconds since the epoch.
                return context.getString(item.type == 3 ? R.string.private_school_type_qa : R.string.private_school_type_live)
                        + " " + day.format(new Date(item.startTime)) + "-" + time.format(new Date(item.endTime));
            case 7:
                return context.getString(R.string.private_school_type_material);
            // Any type not listed, such as 1, 4 or 5, shows no description.
            default:
                return "";
        }
    }

    static class ViewHolder {
        View lineView;
        TextView nameText;
        TextView descText;
        TextView statusText;
    }
}
