package zaltenex.com.mobileclass.widget;

import android.view.View;

/**
 * Click handler for the cancel button. It reports code 2 and closes the dialog.
 */
class DownloadNewVersionDialog$1 implements View.OnClickListener {
    final DownloadNewVersionDialog dialog;

    DownloadNewVersionDialog$1(DownloadNewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.buttonClickListener != null) {
            dialog.buttonClickListener.onButtonClick(2);
        }
        dialog.dismiss();
    }
}
