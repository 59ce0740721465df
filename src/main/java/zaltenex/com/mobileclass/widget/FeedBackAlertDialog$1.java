/*
 * Click handler for the alert's action button. It reports code 1 to whichever listener the dialog
 * holds at click time.
 */
package zaltenex.com.mobileclass.widget;

import android.view.View;

class FeedBackAlertDialog$1 implements View.OnClickListener {
    final FeedBackAlertDialog dialog;

    FeedBackAlertDialog$1(FeedBackAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.alertClickListener != null) {
            dialog.alertClickListener.onAlertClick(1);
        }
    }
}
