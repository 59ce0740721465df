/*
 * Handles the reply to an SMS code request. On a network error, or on a reply whose status is not
 * 1, it shows a toast and, if the timer exists, stops the countdown and re-enables the send
 * button.
 */
package zaltenex.com.mobileclass.activity;

import android.text.TextUtils;

import com.velrono.data.server.entity.RegisterResult;
import com.velrono.data.server.response.SmsVerifyRes;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;

class BindPhoneNumActivity$5 extends Subscriber {
	final BindPhoneNumActivity activity;

	BindPhoneNumActivity$5(BindPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		ToastUtil.show(this.activity, R.string.register_get_verify_code_error);
		YLog.error(this, e.toString());
		// Cancelling the timer alone would leave the button disabled. resetSendCodeButton re-enables it
		// at once.
		if(this.activity.countDownTimer != null) {
			this.activity.countDownTimer.cancel();
			this.activity.resetSendCodeButton();
		}

	}

	@Override
	public void onNext(Object o) {
		this.handleSmsVerifyResult((SmsVerifyRes) o);
	}

	public void handleSmsVerifyResult(SmsVerifyRes res) {
		// A null reply or status 1 leaves the countdown and the disabled button as they are.
		if(res != null) {
			YLog.debug(this.activity, "smsVerify Status: " + res.status + " msg: " + res.message);
			if(res.status != 1) {
				// An empty message falls back to RegisterResult.getMessage(status); otherwise the
				// status is appended, e.g. message "busy" with status 3 shows "busy:3".
				ToastUtil.show(this.activity, TextUtils.isEmpty(res.message)?RegisterResult.getMessage(res.status):res.message + ":" + res.status);
				if(this.activity.countDownTimer != null) {
					this.activity.countDownTimer.cancel();
					this.activity.resetSendCodeButton();
				}
			}
		}

	}
}
