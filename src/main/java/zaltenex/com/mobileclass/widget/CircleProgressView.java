/*
 * Draws a progress ring with a percentage label. setProgress stores the value and redraws. setSize
 * converts dp to pixels and asks for a new layout. onMeasure uses that fixed size when both sides
 * are set and the parent's spec otherwise. onDraw fits a square ring into the view and draws a
 * grey full circle, then a blue arc for the progress, then the centred percentage text.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), with the percentage in
 * its middle.
 */
public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * Pixels per dp. It scales the stroke width, the text size and the sizes given to setSize.
     */
    private final float density;
    private int progress;
    private int width;
    private int height;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 6dp wide, for example 18px at density 3.
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        textPaint.setColor(0xFF333333);
    }

    public void setProgress(int progress) {
        // Not clamped: 150 draws the arc all the way round and the label 150%.
        this.progress = progress;
        invalidate();
    }

    /**
     * Size in dp; until it is set the layout decides.
     */
    public void setSize(int width, int height) {
        // The cast truncates: 45dp at density 1.33 is 59.85, stored as 59px.
        this.width = (int) (width * density);
        this.height = (int) (height * density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either side is zero or unset, the normal measure pass decides the size.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the ring is inset by half its width to keep the
        // outer edge inside the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        // The ring uses the smaller side and sits centred. In a 200 by 100 view, size is 100 and
        // the rectangle spans x 50 to 150 before the inset.
        float size = Math.min(getWidth(), getHeight());
        ringRect.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        ringPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF3AA0F4);
        // The arc starts at -90 degrees, the top. Progress 25 sweeps 90 degrees clockwise, a
        // quarter ring.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, ringPaint);
        // Ascent is negative and descent positive. Subtracting half their sum moves the baseline
        // so the text's vertical middle sits on the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
