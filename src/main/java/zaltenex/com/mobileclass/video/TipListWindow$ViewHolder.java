/*
 * Holds the views of one tip row: its title, time, two circle images and divider. It also keeps a
 * reference to the window that owns it.
 */
package zaltenex.com.mobileclass.video;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one tip row.
 */
class TipListWindow$ViewHolder {
    /**
     * The owning window, passed in by the constructor.
     */
    final TipListWindow window;
    TextView titleText;
    TextView timeText;
    ImageView firstCircle;
    ImageView secondCircle;
    ImageView divider;

    TipListWindow$ViewHolder(TipListWindow window) {
        this.window = window;
    }
}
