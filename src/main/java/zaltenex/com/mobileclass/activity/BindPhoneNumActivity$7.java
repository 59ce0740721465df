package zaltenex.com.mobileclass.activity;

import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import rx.functions.Action0;

/**
 * Shows the progress dialog when the bind request starts; BindPhoneNumActivity$6 dismisses it.
 */
class BindPhoneNumActivity$7 implements Action0 {
	final BindPhoneNumActivity activity;

	BindPhoneNumActivity$7(BindPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		ProgressDialogUtil.showProgress(this.activity, false);
	}
}
