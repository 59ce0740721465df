package zaltenex.com.mobileclass.video.bean;

import android.graphics.PointF;

/**
 * Maps a point given in a reference video size (the tags' video w x h) onto a view that shows the
 * video (videoWidth x videoHeight) scaled to fit and centred.
 */
public class PointConvert {
    private final float videoWidth;
    private final float videoHeight;
    private final float refWidth;
    private final float refHeight;

    public PointConvert(float videoWidth, float videoHeight, float refWidth, float refHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
    }

    /**
     * Without a known video or reference size, the video is taken to fill the view.
     */
    public PointF convert(float x, float y, float viewWidth, float viewHeight) {
        float w = videoWidth > 0 && videoHeight > 0 ? videoWidth : viewWidth;
        float h = videoWidth > 0 && videoHeight > 0 ? videoHeight : viewHeight;
        float videoX = refWidth > 0 ? x * w / refWidth : x;
        float videoY = refHeight > 0 ? y * h / refHeight : y;
        float scale = Math.min(viewWidth / w, viewHeight / h);
        return new PointF((viewWidth - w * scale) / 2 + videoX * scale, (viewHeight - h * scale) / 2 + videoY * scale);
    }
}
