package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The battery in the controller's top bar; its drawable fills by level (0-10000).
 */
public class BatteryView extends ImageView {

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * power is the battery level in percent.
     */
    public void setPower(int power) {
        setImageLevel(Math.max(0, Math.min(100, power)) * 100);
    }
}
