/*
 * Draws a square ring centered in the view. It uses one paint for both layers: first a light grey
 * full circle, then an arc whose sweep is progress out of max. setMax and setProgress only store
 * their value and call invalidate, so the next onDraw picks it up. The stroke is 4 dp wide.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenex.android.kaota.R;

/**
 * A grey ring with an arc over it that fills clockwise from the top as progress nears max.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so insetting by half its width keeps the whole ring
        // inside the view.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // For a 200×100 view at density 2 (8 px stroke), size is 100 and inset is 4. That gives a
        // rect from (54, 4) to (146, 96).
        rect.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        paint.setColor(0xFFE5E5E5);
        canvas.drawArc(rect, 0, 360, false, paint);
        // When max is zero or less the arc is skipped, which also avoids dividing by zero.
        if (max > 0) {
            paint.setColor(getResources().getColor(R.color.round_progress_num_color));
            // A start angle of -90 is the top of the circle. Progress is clamped to max, so
            // progress 25 of 100 sweeps 90 degrees, and progress 150 of 100 sweeps the full 360.
            canvas.drawArc(rect, -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }
}
