/*
 * Title bar back handler that reports RESULT_OK (-1) and closes the bind screen, unlike the skip
 * link, which reports RESULT_CANCELED.
 */
package zaltenex.com.mobileclass.activity;

import android.view.View;

import com.yy.android.educommon.widget.TitleBar;

class BindPhoneNumActivity$4 implements TitleBar.OnLeftClickListener {
	final BindPhoneNumActivity activity;

	BindPhoneNumActivity$4(BindPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View view, TitleBar titleBar) {
		this.activity.setResult(-1);
		this.activity.finish();
	}
}
