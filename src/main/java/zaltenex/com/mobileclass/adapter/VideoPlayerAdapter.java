/*
 * Shows each lesson as a checkable title row that is ticked from the lesson's select flag, with a
 * left icon only for lessons in state 5. Rows are inflated once and reused through the holder
 * stored in the view tag. The list data, inflater and context come from the base adapter.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.data.db.entity.DBLesson;
import com.zaltenex.android.kaota.R;

import java.util.List;

/**
 * 视频播放适配器
 */
public class VideoPlayerAdapter extends BaseMobileClassAdapter<DBLesson> {

    public VideoPlayerAdapter(Context context, List<DBLesson> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoPlayerAdapter$ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_player, parent,
                    false);
            holder = new VideoPlayerAdapter$ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoPlayerAdapter$ViewHolder) convertView.getTag();
        }

        DBLesson player = getItem(position);
        if (player != null) {
            holder.chkVideoName.setText(player.getTitle());
            holder.chkVideoName.setChecked(player.select);
            Drawable drawable = null;
            // Only state 5 picks an icon; every other state leaves drawable null.
            switch (player.getState()) {
                case 5: {
                    drawable = context.getResources().getDrawable(
                            R.mipmap.video_downloaded);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
                break;
            }
            // Passing null here also removes an icon left on a recycled row. setCompoundDrawables
            // draws with the drawable's own bounds, which is why they are set to the intrinsic
            // size above.
            holder.chkVideoName.setCompoundDrawables(drawable, null, null, null);
        }
        return convertView;
    }
}
