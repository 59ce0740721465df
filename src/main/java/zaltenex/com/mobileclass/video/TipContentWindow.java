/*
 * Shows tip HTML in a popup sized to the full screen width and height, drawn by a LectureView from
 * the inflated layout. Callers pass markup to loadContent and empty the view with clear.
 */
package zaltenex.com.mobileclass.video;

import android.content.Context;
import android.view.View;

import com.zaltenex.android.kaota.R;

import io.vov.vitamio.caidao.LectureView;
import io.vov.vitamio.widget.CustomPopupWindow;

public class TipContentWindow extends CustomPopupWindow {
    private LectureView lectureView;

    public TipContentWindow(Context context) {
        super(context);
        this.setWidth(mScreenWidth);
        this.setHeight(getScreenHeight());
        this.setContentView(R.layout.layout_window_video_tip_content);
        lectureView = (LectureView) findViewById(R.id.rlyt_lacture_view);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is cleared as the window closes, so old content is not left in the
                // view.
                dismiss();
                lectureView.clearWebView();
            }
        });
    }

    public void clear() {
        if (lectureView != null)
            lectureView.clearWebView();
    }

    public void loadContent(String content) {
        if (lectureView != null)
            lectureView.setContentHtml(content);
    }
}
