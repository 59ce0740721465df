/*
 * Observable source that posts the channel, platform, appId, versionId and version as a JSON
 * object to the sysconfig endpoint, and emits the parsed SysConfigRes. It makes a blocking call on
 * the helper's OkHttpClient. A 2xx reply leads to one onNext and then onCompleted; a non-2xx reply
 * or an exception leads to onError. A new request is sent for each subscription, because the work
 * happens inside call.
 */
package zaltenex.com.mobileclass.utils;

import com.velrono.data.server.exception.NetworkException;
import com.velrono.data.server.response.SysConfigRes;
import com.google.gson.Gson;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yy.android.educommon.log.YLog;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class SysConfigHelper$2 implements Observable.OnSubscribe<SysConfigRes> {
    final SysConfigHelper helper;
    final String channel;
    final int platform;
    final String appId;
    final int versionId;
    final String version;

    SysConfigHelper$2(SysConfigHelper helper, String channel, int platform, String appId,
                      int versionId, String version) {
        this.helper = helper;
        this.channel = channel;
        this.platform = platform;
        this.appId = appId;
        this.versionId = versionId;
        this.version = version;
    }

    public void fetchConfig(Subscriber<? super SysConfigRes> subscriber) {
        HttpUrl url = new HttpUrl.Builder().scheme("https").host("service.example")
                .addPathSegment("interface").addPathSegment("v1.0")
                .addPathSegment("system").addPathSegment("sysconfig" +
                        ".php").build();

        // If put throws a JSONException, it is printed and the request still goes out with the
        // keys added before the failure.
        JSONObject object = new JSONObject();
        try {
            object.put("channel", channel);
            object.put("platform", platform);
            object.put("appId", appId);
            object.put("versionId", versionId);
            object.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The shared JSON_MEDIA_TYPE marks the body as UTF-8 application/json.
        RequestBody body = RequestBody.create(SysConfigHelper.JSON_MEDIA_TYPE, object.toString());

        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = helper.client.newCall(request).execute();
            // When the check fails, the reply goes out as a NetworkException built from code() and
            // message().
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it, so this path needs no separate
                // close.
                String config = response.body().string();
                YLog.log(this, "sysconfig" + config);
                // Malformed JSON makes Gson throw, and the catch below turns that into onError.
                SysConfigRes res = new Gson().fromJson(config, SysConfigRes.class);

                subscriber.onNext(res);
                subscriber.onCompleted();
            } else {
                // The body is closed before the error is reported, so the connection is released.
                response.body().close();
                subscriber.onError(new NetworkException(response.code(), response.message()));
            }
        } catch (Exception e) {
            // Both network failures from execute() and parse errors reach the subscriber here,
            // instead of escaping call.
            subscriber.onError(e);
        }
    }

    @Override
    public void call(Subscriber<? super SysConfigRes> subscriber) {
        fetchConfig(subscriber);
    }
}
