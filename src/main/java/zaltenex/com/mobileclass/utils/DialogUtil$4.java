/*
 * Click listener that opens MyProtocolActivity from the activity it was built with.
 * DialogUtil.createSignDialog puts it on the sign dialog's right button.
 */
package zaltenex.com.mobileclass.utils;

import android.app.Activity;
import android.content.Intent;

import com.yy.android.educommon.widget.CommonDialog;

import zaltenex.com.mobileclass.protocol.MyProtocolActivity;

final class DialogUtil$4 implements CommonDialog.OnButtonClickListener {
    /**
     * Serves both as the Intent's context and as the activity that starts the new screen.
     */
    final Activity activity;

    DialogUtil$4(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, int which) {
        Intent intent = new Intent(activity, MyProtocolActivity.class);
        activity.startActivity(intent);
    }
}
