/*
 * Attaches a phone number to the logged-in user in two steps: the user requests an SMS code, then
 * submits the number together with the code. Before either request is sent, the number is checked
 * against phoneRegex. Each request runs on the io scheduler, and its result arrives on the main
 * thread at the BindPhoneNumActivity$5 or $6 subscriber, which calls back into resetSendCodeButton
 * and countDownTimer. When a code is requested, the send button is disabled and the countdown
 * starts.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneNumActivity extends BaseActivity implements View.OnClickListener {
	Button sendCodeButton;
	private Button submitButton;
	private EditText phoneEditText;
	private EditText verifyCodeEditText;
	private TextView temporaryNotBindView;
	/**
	 * An optional three-character prefix (0 or + followed by two digits), then a three-digit block
	 * from the listed alternatives, then exactly eight digits; e.g. "13800000000" matches as "138"
	 * plus eight zeros, while a ten-digit number fails.
	 */
	private final String phoneRegex = "([0+][0-9]{2})?(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9]|110)\\d{8}";
	/**
	 * Runs for 60000 ms with a tick every 1000 ms, about 60 ticks; the subscribers cancel it on
	 * failure.
	 */
	CountDownTimer countDownTimer = new BindPhoneNumActivity$1(this, 60000L, 1000L);

	public static void start(Context context) {
		context.startActivity(new Intent(context, BindPhoneNumActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_num);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

		phoneEditText = (EditText) findViewById(R.id.bind_phone_edittext);
		verifyCodeEditText = (EditText) findViewById(R.id.bind_phone_verify_code_edittext);
		sendCodeButton = (Button) findViewById(R.id.bind_phone_button_send_message);
		submitButton = (Button) findViewById(R.id.bind_phone_submit_btn);
		temporaryNotBindView = (TextView) findViewById(R.id.tv_temporary_not_bind_phone_view);

		titleBar.setTitle(getResources().getString(R.string.bind_phone_num_title));

		phoneEditText.addTextChangedListener(new BindPhoneNumActivity$2(this));
		verifyCodeEditText.addTextChangedListener(new BindPhoneNumActivity$3(this));

		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		temporaryNotBindView.setOnClickListener(this);
		titleBar.setOnLeftClickListener(new BindPhoneNumActivity$4(this));
	}

	/**
	 * 获取短信验证码
	 */
	private void sendVerifyCode(String phone) {
		compositeSubscription.add(DataApiFactory.getInstance().getUserApi().smsVerify(phone)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BindPhoneNumActivity$5(this)));
	}

	private void bindPhone(String phone, String verifyCode) {
		String userKey = UserHelper.getToken();
		// The first subscribeOn(io) decides where the request is made; the later
		// subscribeOn(mainThread) only moves the BindPhoneNumActivity$7 doOnSubscribe hook onto
		// the main thread.
		compositeSubscription.add(DataApiFactory.getInstance().getUserApi().bindPhone(phone, verifyCode, userKey)
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new BindPhoneNumActivity$7(this))
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BindPhoneNumActivity$6(this, phone)));
	}

	final void resetSendCodeButton() {
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(getResources().getString(R.string.register_get_verify_code));
		sendCodeButton.setTextColor(Color.parseColor("#19b8f2"));
	}

	final void updateSubmitButtonState() {
		// Submit is enabled only while both trimmed fields are non-empty; e.g. a phone field of
		// three spaces counts as empty.
		String phone = phoneEditText.getText().toString().trim();
		String verifyCode = verifyCodeEditText.getText().toString().trim();
		if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bind_phone_button_send_message:
				String phone = phoneEditText.getText().toString().trim();
				if(TextUtils.isEmpty(phone)) {
					UIUtils.showToast(R.string.bind_phone_num_empty_notice);
					return;
				}

				if(!phone.matches(phoneRegex)) {
					UIUtils.showToast(R.string.bind_phone_num_format_error_notice);
					return;
				}
				// The request goes out first, and then the button is disabled and the timer
				// started; because results are observed on the main thread, even a fast failure
				// cannot reset the button before this click handler has disabled it.
				if(NetUtils.isNetworkAvailable(this)) {
					sendVerifyCode(phone);
					sendCodeButton.setEnabled(false);
					sendCodeButton.setTextColor(Color.parseColor("#333333"));
					countDownTimer.start();
				} else {
					ToastUtil.show(this, getResources().getString(R.string.network_not_available));
				}
				break;
			case R.id.bind_phone_submit_btn: //提交
				// The phone checks are repeated because the number may have been edited after the
				// code was requested.
				phone = phoneEditText.getText().toString().trim();
				String verifyCode = verifyCodeEditText.getText().toString().trim();
				if(TextUtils.isEmpty(phone)) {
					UIUtils.showToast(R.string.bind_phone_num_empty_notice);
					return;
				}
				if(!phone.matches(phoneRegex)) {
					UIUtils.showToast(R.string.bind_phone_num_format_error_notice);
					return;
				}
				if(TextUtils.isEmpty(verifyCode)) {
					UIUtils.showToast(R.string.bind_phone_verify_code_notice);
					return;
				}

				if(NetUtils.isNetworkAvailable(this)) {
					bindPhone(phone, verifyCode);
				} else {
					ToastUtil.show(this, getResources().getString(R.string.network_not_available));
				}
				break;
			case R.id.tv_temporary_not_bind_phone_view:
				// Skipping reports RESULT_CANCELED, which the caller can tell apart from the title
				// bar's RESULT_OK.
				setResult(RESULT_CANCELED);
				finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without calling setResult, so the caller gets the activity default,
		// RESULT_CANCELED.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops any further tick or finish callback from running after the screen
		// is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
