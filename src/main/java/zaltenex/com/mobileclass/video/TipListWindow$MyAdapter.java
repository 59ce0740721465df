/*
 * Binds tip entries into list rows for TipListWindow. Each row shows a title and a timestamp
 * formatted by TipListWindow.formatDuration, and the first row is drawn in a highlighted style.
 * Rows are recycled through a view holder kept in each row's tag.
 */
package zaltenex.com.mobileclass.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.data.server.response.VideoTagRes;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.base.AbstractBaseAdapter;

class TipListWindow$MyAdapter extends AbstractBaseAdapter<VideoTagRes.TipInfo> {
	final TipListWindow window;

	public TipListWindow$MyAdapter(TipListWindow window, Context context) {
		super(context);
		this.window = window;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipListWindow$ViewHolder holder = null;
		// A row is inflated only when there is none to recycle. Its child views are looked up once
		// and cached on the holder, so later binds skip findViewById.
		if(convertView==null){
			holder = new TipListWindow$ViewHolder(window);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_window_video_tip_list_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tip_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.firstCircle = (ImageView) convertView.findViewById(R.id.circle1);
			holder.secondCircle = (ImageView) convertView.findViewById(R.id.circle2);
			holder.divider = (ImageView) convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		}else{
			holder = (TipListWindow$ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.timeText.setBackgroundResource(R.drawable.video_tip_text_bg);
			holder.firstCircle.setBackgroundResource(R.drawable.shape_circle_orag_bg);
			holder.secondCircle.setBackgroundResource(R.drawable.shape_circle_white_bg);
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.timeText.setBackgroundColor(Color.TRANSPARENT);
			holder.divider.setVisibility(View.VISIBLE);
			holder.firstCircle.setBackgroundResource(R.drawable.shape_circle_66666_bg);
			holder.secondCircle.setBackgroundResource(R.drawable.shape_circle_66666_bg);
		}

		VideoTagRes.TipInfo info = getItem(position);
		holder.titleText.setText(info.title);
		// The raw ts is passed on. For 3725 the format arguments become 1, 62, 2, 3725 and 5.
		holder.timeText.setText(TipListWindow.formatDuration(mContext, info.ts));
		return convertView;
	}

}
