/*
 * Fetches the remote system config on each refreshConfig call and uses it to pick the new or old
 * online service in AppId. refreshConfig first applies the choice saved in PrefStore, so AppId is
 * set before any reply arrives. It then runs the SysConfigHelper$2 request on the io scheduler and
 * delivers the result on the main thread to SysConfigHelper$1. That subscriber updates both AppId
 * and PrefStore.
 */
package zaltenex.com.mobileclass.utils;

import com.velrono.data.server.response.SysConfigRes;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.yy.android.yyedu.course.constant.AppId;

import zaltenex.com.mobileclass.storage.PrefStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class SysConfigHelper {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private String channel;
    private String appId;
    private String version;
    private int versionId;
    /**
     * Always sent as 1; no constructor or setter changes it.
     */
    private int platform = 1;

    /**
     * Package-private, so SysConfigHelper$2 can make its request with this client.
     */
    OkHttpClient client;

    public SysConfigHelper(String channel, String appId, String version, int versionId,
                           OkHttpClient client) {

        this.channel = channel;
        this.appId = appId;
        this.version = version;
        this.versionId = versionId;
        this.client = client;
    }

    private Observable<SysConfigRes> requestSysConfig(final String channel, final int platform,
                                                      final String appId, final String version,
                                                      final int versionId) {
        // The request runs on each subscription, not when this method is called.
        return Observable.create(new SysConfigHelper$2(this, channel, platform, appId, versionId,
                version));
    }

    public void refreshConfig() {
        // Applies the last stored choice at once, so AppId has a value even if the request fails
        // or has not returned yet.
        if (PrefStore.getInstance().isUseNewOnlineService()) {
            AppId.useNewOnlineService();
        } else {
            AppId.useOldOnlineService();
        }
        // The subscription is not kept, so the request runs to completion whatever the caller does
        // afterwards.
        requestSysConfig(channel, platform,
                appId, version, versionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new SysConfigHelper$1(this));
    }

}
