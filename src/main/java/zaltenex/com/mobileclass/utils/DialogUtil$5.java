/*
 * Click listener whose handler does nothing; createSignDialog puts it on the sign dialog's cancel
 * button.
 */
package zaltenex.com.mobileclass.utils;

import com.yy.android.educommon.widget.CommonDialog;

final class DialogUtil$5 implements CommonDialog.OnButtonClickListener {
    DialogUtil$5() {
    }

    @Override
    public void onButtonClick(CommonDialog dialog, int which) {
    }
}
