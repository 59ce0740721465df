/*
 * Logs a user in with phone and password, or hands off to registration. Input is checked first.
 * The login request runs on an IO thread and its result returns on the main thread. On success,
 * onLoggedIn stores the user and notifies the app, and finishLoggedIn sets the result and closes
 * the screen. A successful registration started here takes the same finishing path.
 */
package zaltenex.com.mobileclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.LoginException;
import com.velrono.data.server.response.LoginRes;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.push.PushService;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.kaota.R;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.activity.RegisterActivity;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login with phone and password. Finishes with RESULT_OK once logged in (also after registering
 * from here); with goHome it opens the home screen first.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for registration, matched in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText phoneEditText;
    private EditText passwordEditText;

    /**
     * The goHome flag travels as an extra, and finishLoggedIn reads it back under the same key.
     */
    public static Intent createIntent(Context context, boolean goHome) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra_go_home", goHome);
        return intent;
    }

    /**
     * Keeps the user the server answered as the logged-in user, with the phone and the login
     * secret it issued for the next automatic login, and tells the app. Runs on the main thread.
     */
    public static void onLoggedIn(Context context, User user, String phone) {
        // These flags mark the stored user as the active login rather than the default
        // placeholder.
        user.isLogin = true;
        user.isDefault = false;
        user.uInfo = phone;
        // The user is saved before the push and CPS calls and before ON_LOGIN is posted, so
        // listeners see the new user when they read it.
        UserHelper.saveUser(user);
        PrefStore.getInstance().saveLastLoginTime();
        PushService.start(context.getApplicationContext(), user.Id);
        PushService.bindAccount(context.getApplicationContext(), user.Id);
        CPSSDK.getInstance().setUser(String.valueOf(user.Id), user.Name);
        EventBus.getDefault().post(new LogicMessage(LogicType.ON_LOGIN));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEditText = (EditText) findViewById(R.id.login_phone_edittext);
        passwordEditText = (EditText) findViewById(R.id.login_password_edittext);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed and handed to registration too, so a number typed here prefills
        // that screen.
        final String phone = phoneEditText.getText().toString().trim();
        if (v.getId() == R.id.login_register_view) {
            startActivityForResult(RegisterActivity.createIntent(this, phone), REQUEST_REGISTER);
            return;
        }
        // The password is not trimmed, so spaces count as characters.
        String password = passwordEditText.getText().toString();
        // Checks run in order: empty phone, then empty password, then network. Only the first
        // failure is shown.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.login_phone_empty_notice);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.login_password_empty_notice);
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.network_not_available);
            return;
        }
        // The progress dialog is closed in onCompleted or onError. On the success path, the screen
        // finishes before onCompleted closes it.
        ProgressDialogUtil.showProgress(this, false);
        compositeSubscription.add(DataApiFactory.getInstance().getUserApi().login(phone, password)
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
                        // A LoginException means the credentials were rejected. Any other error is
                        // reported as a network problem.
                        ToastUtil.show(LoginActivity.this, e instanceof LoginException
                                ? R.string.login_password_error : R.string.net_work_connect_error);
                    }

                    @Override
                    public void onNext(LoginRes res) {
                        onLoggedIn(LoginActivity.this, res.Data, phone);
                        finishLoggedIn();
                    }
                }));
    }

    private void finishLoggedIn() {
        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        // With goHome, the home screen opens before this one finishes, so the user lands on home.
        if (getIntent().getBooleanExtra("extra_go_home", false)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed registration leaves the login screen open.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            finishLoggedIn();
        }
    }
}
