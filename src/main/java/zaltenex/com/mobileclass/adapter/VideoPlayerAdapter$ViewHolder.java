/*
 * Caches the checkable title view of one video row. The constructor binds it through ButterKnife
 * from the row view it is given.
 */
package zaltenex.com.mobileclass.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaltenex.android.kaota.R;

public class VideoPlayerAdapter$ViewHolder {
    @InjectView(R.id.chk_video_name)
    public CheckedTextView chkVideoName;
    VideoPlayerAdapter$ViewHolder(VideoPlayerAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }

    final VideoPlayerAdapter adapter;
}
