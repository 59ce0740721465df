package zaltenex.com.mobileclass;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velrono.data.DataApiFactory;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.hqdns.HQDns;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.common.base.QaApp;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ChannelInfoUtil;

import retrofit.RestAdapter;

/**
 * The application named in the manifest. Runs the set-up the screens rely on: the HTTP client,
 * the data APIs, HTTP-DNS, the CPS SDK and the channel.
 */
public class Edu24App extends QaApp {

    public static final String APP_ID = "sampleapp";

    private static final String PAY_SCHEME = "kaota";

    private static final String SERVER_KEY = "kaota.server";

    public static Context context;

    public int initCount;

    /**
     * The base URL set under "kaota.server": the system property first, else the manifest
     * meta-data, which is then copied into the system property for HQDns and CPSSDK. Null when
     * neither is set.
     */
    private String getServerSetting() {
        String server = System.getProperty(SERVER_KEY);
        if (server == null) {
            try {
                Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                server = metaData == null ? null : metaData.getString(SERVER_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                YLog.error(this, e);
            }
            if (server != null) {
                System.setProperty(SERVER_KEY, server);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        // Read first: CommonApp builds the upgrade server's client from it.
        String server = getServerSetting();
        super.onCreate();
        context = this;

        String userHost = server != null ? server : "https://user-api.example";
        String courseHost = server != null ? server : "https://course-api.example";
        String ioHost = server != null ? server : "https://io-api.example";
        String version = CPSSDK.getAppVersionName(this);

        OkHttpHelper.initClient(3);
        DataApiFactory.getInstance().initDbApi(this);
        DataApiFactory.getInstance().initUserApi(OkHttpHelper.getClient(), APP_ID, userHost, userHost, null);
        DataApiFactory.getInstance().initServerApi(OkHttpHelper.getClient(), courseHost, ioHost, courseHost, APP_ID, version, RestAdapter.Log.NONE);
        HQDns.getInstance().init(this, APP_ID, version);
        CPSSDK.getInstance().init(this, PAY_SCHEME, APP_ID, null);
        PrefStore.getInstance().setChannel(ChannelInfoUtil.getChannel(this));
    }
}
