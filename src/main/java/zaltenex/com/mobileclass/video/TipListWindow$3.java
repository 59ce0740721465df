/*
 * Handles a tap in the tip list. The tapped position is looked up in the window's adapter, and the
 * tip found there is passed to the window's listener. Nothing happens if no listener is set.
 */
package zaltenex.com.mobileclass.video;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row hands its tip to the window's listener.
 */
class TipListWindow$3 implements AdapterView.OnItemClickListener {
    final TipListWindow window;

    TipListWindow$3(TipListWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is read at tap time, so setting it after the list is built still takes
        // effect.
        if (window.onItemClickListener != null) {
            window.onItemClickListener.onItemClick(window.adapter.getItem(position));
        }
    }
}
