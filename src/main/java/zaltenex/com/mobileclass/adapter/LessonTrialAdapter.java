/*
 * Shows each GoodsCourse as an item_trial_video row that contains only the course title. getView
 * inflates a row with the parent for layout params but does not attach it, stores a new holder as
 * the view tag, and gets the holder back from the tag for recycled rows.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.data.server.entity.GoodsCourse;
import com.lorsato.utils.StringUtils;
import com.zaltenex.android.kaota.R;

import java.util.List;

public class LessonTrialAdapter extends BaseCommonAdapter<GoodsCourse> {

    public LessonTrialAdapter(Context context, List<GoodsCourse> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LessonTrialAdapterViewHolder holder = null;
        // Checks only for null, because every row this adapter creates gets its holder tag set
        // before the row is returned.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trial_video, parent, false);
            holder = new LessonTrialAdapterViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_trial_video_name);
            convertView.setTag(holder);
        } else {
            holder = (LessonTrialAdapterViewHolder) convertView.getTag();
        }

        GoodsCourse item = getItem(position);
        // An empty title clears the text left from the row's previous bind.
        if (StringUtils.isNotEmpty(item.title)) {
            holder.nameView.setText(item.title);
        } else {
            holder.nameView.setText("");
        }

        return convertView;
    }
}
