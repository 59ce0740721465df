package zaltenex.com.mobileclass.activity;

import android.os.CountDownTimer;

import com.zaltenex.android.kaota.R;

/**
 * Counts down on the send button until a new code may be asked for, then enables it again.
 */
class BindPhoneNumActivity$1 extends CountDownTimer {
	final BindPhoneNumActivity activity;

	BindPhoneNumActivity$1(BindPhoneNumActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		this.activity.sendCodeButton.setText(this.activity.getString(R.string.bind_phone_resend_countdown, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		this.activity.resetSendCodeButton();
	}
}
