package zaltenex.com.mobileclass.video;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.zaltenex.android.kaota.R;

import io.vov.vitamio.widget.GuideWindow;

import zaltenex.com.mobileclass.common.sp.SPProxy;

/**
 * The player's gesture guide, shown once: a tap anywhere closes it.
 */
public class VideoGuideWindow extends GuideWindow {

    public VideoGuideWindow(Activity activity) {
        super(activity, R.layout.layout_video_guide_window);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Skipped while the anchor is not attached to a window; shown, it is marked as seen.
     */
    public void showOnView(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        SPProxy.getInstance().markVideoGuideShown();
    }
}
