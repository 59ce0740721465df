/*
 * Binds the CheckedTextView with id chk_video_name from a row view into a VideoPlayerAdapter
 * holder, and clears that field again on reset.
 */
package zaltenex.com.mobileclass.adapter;

import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.zaltenex.android.kaota.R;

public class VideoPlayerAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, VideoPlayerAdapter$ViewHolder holder, Object source) {
        // This is a required lookup, so binding fails if the layout lacks that view.
        holder.chkVideoName = ((CheckedTextView) finder.findRequiredView(source, R.id.chk_video_name, "field 'chkVideoName'"));
    }

    public static void reset(VideoPlayerAdapter$ViewHolder holder) {
        holder.chkVideoName = null;
    }
}
