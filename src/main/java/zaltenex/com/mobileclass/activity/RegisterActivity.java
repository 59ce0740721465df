/*
 * Registers a new account by phone. onClick checks the fields and either asks for an SMS code or
 * calls register. register chains the register request into a login with the same phone and
 * password, so one subscription covers both calls. A progress dialog is shown before the calls and
 * dismissed on completion or error. message turns a server reply into text, using RegisterResult's
 * text for the status when the reply carries none.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsato.utils.ToastUtil;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.IUserApi;
import com.velrono.data.server.entity.RegisterResult;
import com.velrono.data.server.exception.LoginException;
import com.velrono.data.server.response.BaseUserRes;
import com.velrono.data.server.response.LoginRes;
import com.velrono.data.server.response.RegisterRes;
import com.velrono.data.server.response.SmsVerifyRes;
import com.yy.android.educommon.log.YLog;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers a phone with an SMS code and a password, then logs in as LoginActivity does and
 * finishes with RESULT_OK.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;

    /**
     * Builds the intent with the phone to prefill; a null phone leaves the field empty.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("extra_phone", phone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneEditText = (EditText) findViewById(R.id.register_phone_edittext);
        codeEditText = (EditText) findViewById(R.id.register_code_edittext);
        passwordEditText = (EditText) findViewById(R.id.register_password_edittext);
        findViewById(R.id.register_send_code_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        phoneEditText.setText(getIntent().getStringExtra("extra_phone"));
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEditText.getText().toString().trim();
        // The phone is checked first for both buttons; sending a code needs only the phone, while
        // registering also needs a code and a password.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.bind_phone_num_empty_notice);
        } else if (v.getId() == R.id.register_send_code_btn) {
            sendVerifyCode(phone);
        } else if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
            ToastUtil.show(this, R.string.bind_phone_verify_code_notice);
        } else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            // The password is checked and sent untrimmed while phone and code are trimmed, so
            // spaces in a password count.
            ToastUtil.show(this, R.string.login_password_empty_notice);
        } else {
            register(phone, passwordEditText.getText().toString(), codeEditText.getText().toString().trim());
        }
    }

    private void sendVerifyCode(String phone) {
        compositeSubscription.add(DataApiFactory.getInstance().getUserApi().smsVerify(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SmsVerifyRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        ToastUtil.show(RegisterActivity.this, R.string.register_get_verify_code_error);
                    }

                    @Override
                    public void onNext(SmsVerifyRes res) {
                        // The reply's message is shown whether or not the code was sent; only a
                        // thrown error gets the fixed error text.
                        ToastUtil.show(RegisterActivity.this, message(res));
                    }
                }));
    }

    private void register(final String phone, final String password, String code) {
        final IUserApi userApi = DataApiFactory.getInstance().getUserApi();
        // Shown before subscribing so it covers both the register and the login call; onCompleted
        // or onError dismisses it.
        ProgressDialogUtil.showProgress(this, false);
        compositeSubscription.add(userApi.register(phone, password, code)
                .flatMap(new Func1<RegisterRes, Observable<LoginRes>>() {
                    @Override
                    public Observable<LoginRes> call(RegisterRes res) {
                        // Only status 1 goes on to login; any other status becomes a
                        // LoginException carrying the reply's message, which onError shows as is.
                        if (res.status != 1) {
                            return Observable.error(new LoginException(res.status, message(res)));
                        }
                        // Logs in with the phone and password just registered; this call also runs
                        // on the io scheduler set below.
                        return userApi.login(phone, password);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginRes>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        ProgressDialogUtil.dismissProgress();
                        // A LoginException's message is the server text; any other error, such as
                        // a network failure, shows the generic connection message.
                        if (e instanceof LoginException) {
                            ToastUtil.show(RegisterActivity.this, e.getMessage());
                        } else {
                            ToastUtil.show(RegisterActivity.this, R.string.net_work_connect_error);
                        }
                    }

                    @Override
                    public void onNext(LoginRes res) {
                        // res.Data and the phone go to LoginActivity.onLoggedIn, then RESULT_OK
                        // tells the caller that registration and login both succeeded.
                        LoginActivity.onLoggedIn(RegisterActivity.this, res.Data, phone);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    private static String message(BaseUserRes res) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the status text.
        return TextUtils.isEmpty(res.message) ? RegisterResult.getMessage(res.status) : res.message;
    }
}
