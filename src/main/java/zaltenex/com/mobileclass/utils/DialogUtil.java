/*
 * Static helpers that build CommonDialog instances through CommonDialog.Builder, each with a
 * title, a message and two buttons. Five of the six methods show the dialog at once, and
 * showConfirmDialog also returns it. createSignDialog only creates its dialog and leaves showing
 * it to the caller. Button actions are either listeners passed in by the caller or small listeners
 * that start an activity, such as the Wi-Fi settings screen or MyProtocolActivity. The Runnable
 * and callback overloads wrap the caller's code in a listener, so callers need not implement
 * CommonDialog.OnButtonClickListener themselves.
 */
package zaltenex.com.mobileclass.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.CommonDialog;

public class DialogUtil {
    @Deprecated
    public static Dialog showConfirmDialog(Context context, String title, String msg,
                                           String posBtn, String negBtn, final Runnable posTask,
                                           final Runnable negTask) {
        // The positive task goes on the right button and the negative task on the left. Each
        // listener checks its Runnable for null, so either task may be omitted and that button
        // then runs nothing.
        final CommonDialog dialog = new CommonDialog.Builder(context)
                .setTitle(title).setMessage(msg).setRightButton(posBtn, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, int which) {
                if (posTask != null) {
                    posTask.run();
                }
            }
        }).setLeftButton(negBtn, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        if (negTask != null) {
                            negTask.run();
                        }
                    }
                }).create();

        dialog.show();
        return dialog;
    }

    /**
     * The cancel button on the left gets no listener; only the right button does anything, and it
     * sends the user to the Wi-Fi settings.
     */
    public static void showNetworkWarnDialog(final Activity activity) {
        new CommonDialog.Builder(activity).setTitle(R.string.tips).setMessage(R.string.network_warn).setLeftButton(
                R.string.cancel,
                null)
                .setRightButton(R.string.go_setting, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        // The captured activity starts the Intent, so the listener still works
                        // after this method has returned.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Shows the Wi-Fi setup prompt with the caller's listener on the OK button, passed through as
     * given; the cancel button gets none.
     */
    public static void showWifiSetupDialog(final Activity activity,
                                           CommonDialog.OnButtonClickListener listener) {
        new CommonDialog.Builder(activity).setTitle(R.string.tips).setMessage(R.string.lessonlist_wifisetup).setLeftButton(
                R.string.cancel,
                null).setRightButton(R.string.ok, listener).show();
    }

    public static void showWifiSetupDialog(final Activity activity,
                                           final PositiveButtonDialogInterface callback) {
        // Adapts the callback interface to a button listener. The click calls callback without a
        // null check, so callback must not be null.
        showWifiSetupDialog(activity, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, int which) {
                callback.onOkButtonCallBack();
            }
        });
    }

    public static void showFeedbackEmptyDialog(Activity activity, CommonDialog
            .OnButtonClickListener s, CommonDialog.OnButtonClickListener cancel) {
        // The commit listener s goes on the left button and the cancel listener on the right, the
        // reverse of the cancel-left layout of the other dialogs here.
        new CommonDialog.Builder(activity).setTitle(R.string.tips).setMessage(R.string.feedback_empty_notice_text)
                .setLeftButton(R.string.feedback_empty_notice_commit, s).setRightButton(R.string
                .feedback_empty_notice_cancel, cancel).show();
    }

    public static CommonDialog createSignDialog(final Activity activity) {
        // Built with setCancelable(false) and returned without being shown, so the caller must
        // call show(). Cancel uses the no-op DialogUtil$5, and the right button starts
        // MyProtocolActivity through DialogUtil$4.
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle(R.string.tips).setMessage(activity
                .getString(R.string.course_sign_string)).setLeftButton(R.string.cancel, new DialogUtil$5())
                .setRightButton("马上签署", new DialogUtil$4(activity)).setCancelable(false).create();
        return dialog;
    }
}
