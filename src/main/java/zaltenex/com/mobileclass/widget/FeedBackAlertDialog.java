/*
 * Centered alert dialog with a title, a message and one action button. Outcomes reach an
 * OnAlertClickListener as int codes: the button reports 1 and the back key reports 2. The dialog
 * is not cancelable and neither path dismisses it, so closing it is left to the listener.
 */
package zaltenex.com.mobileclass.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.utils.DisplayUtils;

public class FeedBackAlertDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button actionButton;
    OnAlertClickListener alertClickListener;

    public FeedBackAlertDialog(Context context) {
        super(context, R.style.feedback_dialog);
        setContentView(R.layout.feedback_alert_dialog);
        titleView = (TextView) findViewById(R.id.feedback_dialog_title);
        contentView = (TextView) findViewById(R.id.feedback_dialog_content);
        actionButton = (Button) findViewById(R.id.feedback_dialog_button);

        // The window attributes are read, changed and written back, so the new width and centering
        // apply to this dialog's window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        applyLayoutParams(context, lp);
        getWindow().setAttributes(lp);
    }

    private static void applyLayoutParams(Context context, WindowManager.LayoutParams lp) {
        // Width is the screen width minus DisplayUtils.dip2px of 100, which leaves a margin at the
        // sides. Height follows the content.
        lp.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 100.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }

    public void setOnAlertClickListener(OnAlertClickListener listener) {
        this.alertClickListener = listener;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
        // The button has no click handler until this method is called.
        actionButton.setOnClickListener(new FeedBackAlertDialog$1(this));
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the dialog. With no listener set, the key does
        // nothing.
        if (alertClickListener != null) {
            alertClickListener.onAlertClick(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnAlertClickListener {
        void onAlertClick(int button);
    }
}
