/*
 * Caches the title TextView of one trial row, together with the adapter that created it.
 */
package zaltenex.com.mobileclass.adapter;

import android.widget.TextView;

class LessonTrialAdapterViewHolder {
    TextView nameView;
    final LessonTrialAdapter adapter;

    LessonTrialAdapterViewHolder(LessonTrialAdapter adapter) {
        this.adapter = adapter;
    }
}
