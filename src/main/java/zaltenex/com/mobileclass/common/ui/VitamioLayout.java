/*
 * RelativeLayout that calls one optional listener each time its size changes, after the base class
 * has handled the change and the measured size has been printed to standard output. The callback
 * passes no sizes, so a listener reads them from the view.
 */
package zaltenex.com.mobileclass.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 重写onSizeChanged方法
 * 尺寸变化时通知监听器
 */
public class VitamioLayout extends RelativeLayout {

    private OnSizeChangeListener sizeChangeListener;

    public VitamioLayout(Context context) {
        super(context);
    }

    public VitamioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VitamioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        System.out.println("MeasureWidth = "+this.getMeasuredWidth()+"\n" +
                "measureHeight = "+this.getMeasuredHeight());
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChange();
        }
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops the notifications.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.sizeChangeListener = onSizeChangeListener;
    }

    public interface OnSizeChangeListener {
        void onSizeChange();
    }
}
