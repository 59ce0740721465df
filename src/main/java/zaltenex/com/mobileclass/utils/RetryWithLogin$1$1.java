/*
 * Observable source that logs in again with the stored user's uInfo and sec, saves the refreshed
 * user and emits true. A reply without Status 1 and Data completes without emitting anything, and
 * an exception goes to onError. A subscriber can therefore tell a successful re-login, a refused
 * one and a failure apart.
 */
package zaltenex.com.mobileclass.utils;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.response.LoginRes;
import com.zaltenex.android.cpssdk.CPSSDK;

import zaltenex.com.mobileclass.UserHelper;

import rx.Observable;
import rx.Subscriber;

class RetryWithLogin$1$1 implements Observable.OnSubscribe<Boolean> {
    final RetryWithLogin$1 outer;

    RetryWithLogin$1$1(RetryWithLogin$1 outer) {
        this.outer = outer;
    }

    public void relogin(Subscriber<? super Boolean> subscriber) {
        try {
            User user = UserHelper.getUser();
            LoginRes res = DataApiFactory.getInstance().getUserApi().loginSync(user
                    .uInfo, user.sec);
            // Success needs Status 1 and non-null Data; otherwise nothing is saved and no value is
            // emitted.
            if (res != null && res.Status == 1 && res.Data != null) {
                User newUser = res.Data;
                // Credentials come from the old user so that the saved record supports later
                // re-logins.
                newUser.sec = user.sec;
                newUser.uInfo = user.uInfo;
                newUser.isDefault = false;
                newUser.isLogin = true;
                UserHelper.saveUser(newUser);
                CPSSDK.getInstance().setUser(String.valueOf(newUser.Id), newUser
                        .Name);
                subscriber.onNext(Boolean.valueOf(true));
            }
            // onCompleted runs after success and after a refused login alike, so the subscriber
            // always sees the stream end unless an exception occurred.
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        relogin(subscriber);
    }
}
