/*
 * Keeps at most one progress dialog in static fields. Every showProgress overload ends in the
 * four-argument version, which first dismisses any previous dialog and then shows a new one.
 * dismissProgress clears both fields, so a later dismiss call does nothing until the next show.
 * Dialogs are shown and dismissed here directly, so callers should stay on the main thread.
 */
package zaltenex.com.mobileclass.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.android.kaota.R;

public class ProgressDialogUtil {

    private static Activity activity;
    private static ProgressDialog dialog;

    public static ProgressDialog showProgress(Context context) {
        return showProgress(context, null, 0, true);
    }

    /**
     * Shows nothing and returns null when context is not an Activity. A null or empty msg falls
     * back to the waiting text.
     */
    public static ProgressDialog showProgress(Context context, String msg, int resIcon,
                                              boolean cancelable) {
        dismissProgress();
        ProgressDialog progressDialog = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(cancelable);
            if (TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.waiting);
            }
            dialog.setMessage(msg);
            dialog.setIcon(resIcon);
            dialog.show();
            progressDialog = dialog;
        }
        return progressDialog;
    }

    public static ProgressDialog showProgress(Context context, boolean cancelable) {
        return showProgress(context, null, 0, cancelable);
    }

    public static ProgressDialog showProgress(Context context, String msg) {
        return showProgress(context, msg, 0, true);
    }

    public static ProgressDialog showProgress(Context context, String msg, boolean cancelable) {
        return showProgress(context, msg, 0, cancelable);
    }

    /**
     * msgId is resolved before the Activity check, so it must be a valid string id even when no
     * dialog will be shown.
     */
    public static ProgressDialog showProgress(Context context, int msgId, boolean cancelable) {
        return showProgress(context, context.getString(msgId), 0, cancelable);
    }

    public static void dismissProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // A dialog whose activity is finishing is not dismissed. The fields are cleared
                // either way, so that dialog is then no longer tracked.
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
        dialog = null;
        activity = null;
    }

}
