/*
 * Guide popup built from its own layout and centered over an anchor view. Its try button only
 * dismisses it.
 */
package zaltenex.com.mobileclass.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import io.vov.vitamio.widget.GuideWindow;

public class VideoTipGuideWindow extends GuideWindow {
    private Button tryButton;
    private TextView leftText;

    public VideoTipGuideWindow(Context context) {
        super(context, R.layout.layout_video_tip_guide_window);
        tryButton = (Button) getContentView().findViewById(R.id.try_button);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        leftText = (TextView) getContentView().findViewById(R.id.left_text);
    }

    public void showOnView(View anchor) {
        // A popup can only be shown over a view that is attached to a window. With a null anchor,
        // or an anchor that has no window token, the method returns and nothing is shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
