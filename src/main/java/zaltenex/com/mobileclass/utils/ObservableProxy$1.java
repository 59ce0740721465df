/*
 * Error handler for an RxJava stream. When the error is a TokenExpiredException, it logs in again
 * with the stored user's uInfo and sec and saves the refreshed user. Every other error type is
 * ignored. Exceptions during the re-login are logged and not rethrown, so the handler itself does
 * not break the stream's error path.
 */
package zaltenex.com.mobileclass.utils;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.TokenExpiredException;
import com.velrono.data.server.response.LoginRes;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;

import rx.functions.Action1;

final class ObservableProxy$1 implements Action1<Throwable> {
    ObservableProxy$1() {
    }

    public void refreshLoginOnError(Throwable throwable) {
        if (throwable instanceof TokenExpiredException) {
            try {
                User user = UserHelper.getUser();
                LoginRes res = DataApiFactory.getInstance().getUserApi().loginSync(user
                        .uInfo, user.sec);
                // A reply counts as a success only with Status 1 and non-null Data; any other
                // reply leaves the stored user unchanged.
                if (res != null && res.Status == 1 && res.Data != null) {
                    User newUser = res.Data;
                    // The credentials are copied from the old user so that the saved record can
                    // drive the next re-login, and the flags mark it as a real, logged-in account.
                    newUser.sec = user.sec;
                    newUser.uInfo = user.uInfo;
                    newUser.isDefault = false;
                    newUser.isLogin = true;
                    UserHelper.saveUser(newUser);
                    // CPSSDK gets the new user's Id as a string and the user's Name, so it follows
                    // the refreshed account.
                    CPSSDK.getInstance().setUser(String.valueOf(newUser.Id), newUser
                            .Name);
                }
            } catch (Exception e) {
                YLog.logException(this, e);
            }
        }
    }

    @Override
    public void call(Throwable throwable) {
        refreshLoginOnError(throwable);
    }
}
