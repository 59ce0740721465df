/*
 * Handles the reply to the re-login that a download callback starts when its token has expired. A
 * reply with status 1 and data is saved as the current user, its id and name are passed to the SDK
 * singleton, and the next waiting download is restarted on the manager. Any other reply, or an
 * error from the login stream, only shows a toast.
 */
package zaltenex.com.mobileclass.download;

import com.velrono.data.server.entity.User;
import com.velrono.data.server.response.LoginRes;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;

import rx.Subscriber;

class DownloadManager$ManagerCallBack$1 extends Subscriber {

    final User user;
    final DownloadManager manager;
    final DownloadManager.ManagerCallBack callBack;

    DownloadManager$ManagerCallBack$1(final DownloadManager.ManagerCallBack callBack, User user, DownloadManager manager) {
        super();
        this.callBack = callBack;
        this.user = user;
        this.manager = manager;
    }

    public void handleRefreshedLogin(LoginRes loginRes) {
        // This is the only case treated as success; a null reply, another status or missing data
        // all fall through to the toast.
        if (loginRes != null && loginRes.Status == 1 && loginRes.Data != null) {
            YLog.info(this, "\u4e0b\u8f7d\u91cd\u65b0\u83b7\u53d6token\u6210\u529f\uff0c\u7ee7\u7eed\u4e0b\u8f7d");
            User newLogin = loginRes.Data;
            // sec and uInfo are copied from the user the request was made with, so the saved
            // record keeps the values that retryWithNewToken passes to login.
            newLogin.sec = user.sec;
            newLogin.uInfo = user.uInfo;
            newLogin.isDefault = false;
            newLogin.isLogin = true;
            UserHelper.saveUser(newLogin);
            CPSSDK.getInstance().setUser(String.valueOf(newLogin.Id), newLogin.Name);

            // The manager comes from a WeakReference in ManagerCallBack and may already be gone;
            // then the new login is still saved, but nothing restarts.
            if (manager != null) {
                // Start download task again.
                manager.startNextWaiting();
            }
        } else {
            UIUtils.showToast("\u4e0b\u8f7d\u8ba4\u8bc1\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55\u5c1d\u8bd5");
        }
    }

    public void onCompleted() {
    }

    public void onError(Throwable throwable) {
        UIUtils.showToast("\u4e0b\u8f7d\u8ba4\u8bc1\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55\u5c1d\u8bd5");
        YLog.info(this, "download update token fail, the reason is " + throwable.getMessage());
    }

    public void onNext(Object o) {
        handleRefreshedLogin((LoginRes)o);
    }
}
