/*
 * Holds the title and bottom indicator views of one subject row, so a recycled row reuses them
 * instead of looking them up again.
 */
package zaltenex.com.mobileclass.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TrialVideoSelectSubjectAdapter$ViewHolder {
    TextView titleView;
    ImageView indicatorView;
    TrialVideoSelectSubjectAdapter$ViewHolder(TrialVideoSelectSubjectAdapter adapter)
    {
        this.adapter = adapter;
    }

    final TrialVideoSelectSubjectAdapter adapter;
}
