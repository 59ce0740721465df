/*
 * Receives the result of a token refresh started by CommonJSInterface.updateToken, on the main
 * thread. A response with Status 1 and data becomes the saved, signed-in user, and the page
 * reloads with the new token; any other response changes nothing.
 */
package zaltenex.com.mobileclass.activity;

import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.LoginException;
import com.velrono.data.server.response.LoginRes;
import com.lorsato.utils.ToastUtil;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;

import rx.Subscriber;

class TokenUpdateSubscriber extends Subscriber {

  final CommonJSInterface outer;
  final User user;

  TokenUpdateSubscriber(CommonJSInterface outer, User user) {

    this.outer = outer;
    this.user = user;
  }

  public void applyLoginResult(LoginRes loginRes) {
    if (loginRes != null && loginRes.Status == 1 && loginRes.Data != null) {
      User user = loginRes.Data;
      // The new record keeps the sec and uInfo of the user that made the request, the same values
      // refreshToken was given.
      user.sec = this.user.sec;
      user.uInfo = this.user.uInfo;
      user.isLogin = true;
      user.isDefault = false;

      UserHelper.saveUser(user);
      this.outer.activity.reloadWithToken();
    }
  }

  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    // A LoginException's message is shown to the user; other errors are only logged.
    if (e instanceof LoginException) {
      int status = ((LoginException) e).getStatus();
      YLog.error(this, "%s status: %d ", e.getMessage(), status);
      ToastUtil.show(this.outer.activity.getApplicationContext(),
          e.getMessage());
    } else {
      YLog.error(this, e);
    }
  }

  @Override public void onNext(Object o) {
    applyLoginResult((LoginRes) o);
  }

}
