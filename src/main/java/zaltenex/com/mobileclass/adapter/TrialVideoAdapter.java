/*
 * Binds GoodsCourse rows into item_trial_video views, showing only each course's title.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.data.server.entity.GoodsCourse;
import com.zaltenex.android.kaota.R;

import java.util.List;

/**
 * 试听视频列表Adapter: the title of each trial lesson.
 */
public class TrialVideoAdapter extends BaseCommonAdapter<GoodsCourse> {

    public TrialVideoAdapter(Context context, List<GoodsCourse> data) {
        super(context, data);
    }

    public void setData(List<GoodsCourse> data) {
        // Only swaps the list; the caller must call notifyDataSetChanged to redraw. A null list
        // gives zero rows.
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trial_video, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_trial_video_name)).setText(getItem(position).title);
        return convertView;
    }
}
