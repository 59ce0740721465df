/*
 * Subscriber for the sysconfig response. It switches AppId between the new and old online service
 * and stores that choice in PrefStore, where refreshConfig reads it before its next request.
 * Errors are only logged, so the earlier AppId choice stays in force.
 */
package zaltenex.com.mobileclass.utils;

import com.velrono.data.server.response.SysConfigRes;
import com.yy.android.educommon.log.YLog;
import com.yy.android.yyedu.course.constant.AppId;

import zaltenex.com.mobileclass.storage.PrefStore;

import rx.Subscriber;

class SysConfigHelper$1 extends Subscriber<SysConfigRes> {
    final SysConfigHelper helper;

    SysConfigHelper$1(SysConfigHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        YLog.logException(this, e);
    }

    public void handleResult(SysConfigRes res) {
        // Only status code 0 applies the config; any other code leaves both the stored flag and
        // AppId as they were.
        if (res.mStatus.code == 0) {
            if (res.data.isNewOnlineService()) {

                // The flag is written before AppId is switched, so the stored preference and the
                // active service change together.
                PrefStore.getInstance().setUseNewOnlineService(true);
                AppId.useNewOnlineService();
            } else {
                PrefStore.getInstance().setUseNewOnlineService(false);
                AppId.useOldOnlineService();
            }
        }
    }

    @Override
    public void onNext(SysConfigRes res) {
        handleResult(res);
    }
}
