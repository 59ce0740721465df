/*
 * Non-cancelable dialog that shows download progress in a circular view, with one cancel button.
 * Its setters return the dialog so calls can be chained. The back key reports code 3 to the
 * registered listener.
 */
package zaltenex.com.mobileclass.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zaltenex.android.kaota.R;

public class DownloadNewVersionDialog extends Dialog {
    
    private Button cancelButton;

    private CircleProgressView progressView;
    
    /**
     * Nothing in this class sets it true, so the back-key branch always runs.
     */
    private boolean canBack = false;
    
    DownloadNewVersionDialog$ButtonClickCListener buttonClickListener = null;
    
    public DownloadNewVersionDialog setButtonClickListener (DownloadNewVersionDialog$ButtonClickCListener l) {
        this.buttonClickListener = l;
        return this;
    }
    
    public DownloadNewVersionDialog(Context context) {
        super(context, R.style.update_dialog);
        setContentView(R.layout.download_update_newversion_dialog);
        progressView = (CircleProgressView) findViewById(R.id.progress_view);
        cancelButton = (Button) findViewById(R.id.canceldownload_button);
    }

    /**
     * Sets the button's click handler along with its text. Without this call the cancel button
     * does nothing.
     */
    public DownloadNewVersionDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(new DownloadNewVersionDialog$1(this));
        return this;
    }

    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onBackPressed() {
        if (!canBack) {
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(3);
            }
            // The dialog closes itself here. setCancelable(false) in onCreate stops the framework
            // from cancelling it on back.
            dismiss();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        progressView.setSize(140, 140);
    }

    @Override
    public void show() {
        super.show();
    }
}
