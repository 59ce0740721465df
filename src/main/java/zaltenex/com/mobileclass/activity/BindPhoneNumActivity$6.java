/*
 * Handles the reply to the bind-phone request for one submitted number. Status 1 marks the stored
 * user as mobile-verified with that number, saves it, posts ON_BIND_PHONE_NUMBER_SUCCESS on the
 * EventBus and finishes with RESULT_OK; any other status shows a toast. The progress dialog is
 * dismissed on completion or on error.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.velrono.data.server.entity.RegisterResult;
import com.velrono.data.server.response.BaseUserRes;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import rx.Subscriber;

class BindPhoneNumActivity$6 extends Subscriber {
	final BindPhoneNumActivity activity;
	final String phone;

	BindPhoneNumActivity$6(BindPhoneNumActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onCompleted() {
		// In the normal flow this follows onNext, so the dialog stays up while the result is being
		// handled.
		ProgressDialogUtil.dismissProgress();
	}

	@Override
	public void onError(Throwable e) {
		YLog.error(this, e.toString());
		ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.bind_phone_result_error));
		ProgressDialogUtil.dismissProgress();
	}

	@Override
	public void onNext(Object o) {
		this.handleBindResult((BaseUserRes) o);
	}

	public void handleBindResult(BaseUserRes res) {
		if(res != null) {
			YLog.debug(this, "bind phone result: " + res.status + " msg: " + res.message);
			if(res.status == 1) {
				ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.bind_phone_result_success));
				// The user is updated locally with the submitted phone, not with a value from the
				// response, and stored again.
				UserHelper.getUser().isMobileVerified = true;
				UserHelper.getUser().mob = this.phone;
				UserHelper.saveUser(UserHelper.getUser());
				EventBus.getDefault().post(new LogicMessage(LogicType.ON_BIND_PHONE_NUMBER_SUCCESS));
				this.activity.setResult(-1);
				this.activity.finish();
			} else {
				// Status 206 opens LoginActivity in addition to the toast below; the toast is
				// still shown after the new screen is started.
				if(res.status == 206) {
					Intent intent = LoginActivity.createIntent(this.activity, false);
					this.activity.startActivity(intent);
				}

				// Same message rule as for the SMS reply: an empty message uses
				// RegisterResult.getMessage(status), otherwise "message:status".
				ToastUtil.show(this.activity, TextUtils.isEmpty(res.message)?RegisterResult.getMessage(res.status):res.message + ":" + res.status);
			}
		}

	}
}
