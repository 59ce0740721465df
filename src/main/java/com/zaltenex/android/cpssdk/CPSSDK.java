package com.zaltenex.android.cpssdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltenex.android.hqdns.HQDns;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that keeps one ad-attribution record (AdInfo), loads it from CPSPref, and writes it
 * back after each change. init must run first, because it sets the context, link scheme and record
 * that every other instance method uses. On first run it fetches an ad page URL from the server on
 * a background thread, records the outcome as a status code, saves it and tells the listener. Deep
 * links with the matching scheme store the link's source fields and the app's version and network
 * details, and setUser stores the user identity.
 */
public class CPSSDK {
    private static CPSSDK instance = new CPSSDK();
    public Context context;
    private String host = "cps.example";
    private String scheme;
    AdInfo adInfo;

    private CPSSDK() {
    }

    public static CPSSDK getInstance() {
        return instance;
    }

    /**
     * 获取应用程序的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Falls back to "1.0.0" when the package lookup throws or the version name is empty.
        String versionName = "1.0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "1.0.0";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取应用程序的Build版本
     */
    public static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a package that could not be found, so it cannot be mistaken for a real
            // build number.
            return -1;
        }
        return packageInfo.versionCode;
    }

    /**
     * Writes the event type into the shared record, so later builds keep it until init clears it
     * again, and returns a freshly built AdInfo.
     */
    public AdInfo setEventType(String eventType) {
        AdInfo adInfo = this.adInfo;
        adInfo.data.event.type = eventType;
        return adInfo.build();
    }

    /**
     * Blocks on a synchronous OkHttp call, so it must run off the main thread, as init does. It
     * returns the adPageUrl field of a successful JSON reply or null for a non-success status. A
     * reply without that field throws JSONException.
     */
    public String fetchAdPageUrl(OkHttpClient httpClient, String appid) throws IOException, JSONException {
        String server = HQDns.serverOverride();
        // An override server, when HQDns provides one, replaces the scheme, host and port;
        // otherwise the request goes over https to the default host.
        HttpUrl base = HttpUrl.parse(server != null ? server : "https://" + host);
        HttpUrl url = new HttpUrl.Builder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .addPathSegment("rpc")
                .addPathSegment("v1")
                .addPathSegment("getAdPageUrl")
                .addQueryParameter("appid", appid)
                .addQueryParameter("sdkver", "1.0.3")
                .addQueryParameter("platform", "and")
                .addQueryParameter("appver", getAppVersionName(context))
                .addQueryParameter("appbuild", String.valueOf(getAppVersionCode(context)))
                .build();
        // The Host header always names the default host, even when the request is sent to an
        // override server.
        Request request = new Request.Builder()
                .header("Host", host)
                .url(url)
                .build();
        Response response = httpClient.newCall(request).execute();
        String adPageUrl = null;
        if (response.isSuccessful()) {
            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            adPageUrl = jsonObject.getString("adPageUrl");
        } else {
            // On a failed reply the body is closed here, since it is never read; on success,
            // reading it with string() consumes it.
            response.body().close();
        }
        return adPageUrl;
    }

    public void init(Context context, String payScheme, String appid, OnInitListener l) {
        this.context = context;
        this.scheme = payScheme;
        // Identity and event fields are reset on every launch, while the stored install result is
        // kept, so the fetch below only runs while hasInstall() is false.
        adInfo = CPSPref.load(context);
        adInfo.data.appid = appid;
        adInfo.data.devid = Hash.hash(ChannelUtils.getDeviceId(context));
        adInfo.data.event.isAdLastCall = false;
        adInfo.data.event.type = null;
        if (!adInfo.hasInstall()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String error = null;
                    try {
                        OkHttpClient httpClient = new OkHttpClient();
                        String adPageUrl = fetchAdPageUrl(httpClient, adInfo.data.appid);
                        // Status 0 marks success. A null URL is stored as "", and the other
                        // install fields are reset to empty or zero.
                        adInfo.data.adInstall.status = 0;
                        if (adPageUrl != null) {
                            adInfo.data.adInstall.adPageUrl = adPageUrl;
                        } else {
                            adInfo.data.adInstall.adPageUrl = "";
                        }
                        adInfo.data.adInstall.chid = "";
                        adInfo.data.adInstall.adid = "";
                        adInfo.data.adInstall.time = 0L;
                        adInfo.data.adInstall.version = "";
                        adInfo.data.adInstall.build = 0;
                        adInfo.data.adInstall.bssid = "";
                        adInfo.data.adInstall.netType = 0;
                    } catch (IOException e) {
                        // IOException is stored as status 2 and JSONException as status 3, and the
                        // message goes to the listener.
                        adInfo.data.adInstall.status = 2;
                        error = e.getLocalizedMessage();
                    } catch (JSONException e) {
                        adInfo.data.adInstall.status = 3;
                        error = e.getLocalizedMessage();
                    }
                    // The record is saved after every handled outcome, and the listener is called
                    // on this background thread with null on success.
                    saveAdInfo();
                    if (l != null) {
                        l.onInstall(error);
                    }
                }
            }).start();
        }
    }

    public void handleDeepLink(Intent intent) {
        // Reads from a copy of the intent, so the caller's intent is never changed.
        Intent linkIntent = new Intent(intent);
        Uri uri = linkIntent.getData();
        // Only links whose scheme equals the payScheme passed to init are handled; other intents
        // are ignored.
        if (uri != null && scheme.equals(uri.getScheme())) {
            String chid = uri.getQueryParameter("chid");
            String adid = uri.getQueryParameter("adid");
            AdInfo dataSource = CPSSDK.getInstance().buildAdInfo();
            dataSource.data.adLastCall.chid = chid;
            dataSource.data.adLastCall.adid = adid;
            // The call time is stored in seconds, not milliseconds.
            dataSource.data.adLastCall.time = System.currentTimeMillis() / 1000;
            dataSource.data.adLastCall.version = CPSSDK.getAppVersionName(context);
            dataSource.data.adLastCall.build = CPSSDK.getAppVersionCode(context);
            dataSource.data.adLastCall.bssid = NetworkUtils.getBssid(context);
            dataSource.data.adLastCall.netType = NetworkUtils.getNetType(context);
            dataSource.data.event.isAdLastCall = true;
            // What gets persisted is the held record, not the object returned by buildAdInfo.
            getInstance().saveAdInfo();
        }
    }

    public void setUser(String uid, String uname) {
        adInfo.data.uid = uid;
        adInfo.data.uname = uname;
        CPSSDK.getInstance().saveAdInfo();
    }

    public AdInfo buildAdInfo() {
        return adInfo.build();
    }

    public void saveAdInfo() {
        CPSPref.save(context, adInfo);
    }

}
