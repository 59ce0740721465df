/*
 * Implements the user API. Each public method names a /uc path and passes its form fields as
 * alternating key and value strings. post wraps postSync in an Observable that sends the request
 * only when subscribed, and postSync builds the form and hands it to IHqHttp along with the result
 * class. The three login variants differ only in their path and share the private login, which
 * adds the status check.
 */
package com.velrono.data.server.impl;

import com.velrono.data.server.IUserApi;
import com.velrono.data.server.exception.LoginException;
import com.velrono.data.server.response.BaseUserRes;
import com.velrono.data.server.response.LoginRes;
import com.velrono.data.server.response.RegisterRes;
import com.velrono.data.server.response.SmsVerifyRes;
import com.velrono.data.server.rx.BaseOnSubscribe;
import com.zaltenex.android.hqdns.IHqHttp;
import com.zaltenex.android.hqdns.impl.HqHttpOkClientImpl;
import com.squareup.okhttp.OkHttpClient;

import java.util.Hashtable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 用户接口：每个请求都是 POST 表单到 baseUrlSrc 下的 /uc/*，返回的 JSON 用 Gson 解析。
 * Status 不为 1 的登录结果以 LoginException 通知订阅者（loginSync 除外，直接返回）。
 */
public class UserApiImpl implements IUserApi {

    private IHqHttp hqHttp;
    private String baseUrl;

    public UserApiImpl(OkHttpClient client, String appId, String baseUrlSrc, String baseUrlGws, String path) {
        hqHttp = new HqHttpOkClientImpl(client);
        // A null baseUrlSrc falls back to a fixed default. Paths are appended directly, so a base
        // ending in a slash would produce a double slash.
        baseUrl = baseUrlSrc != null ? baseUrlSrc : "https://user-api.example";
    }

    @Override
    public LoginRes loginSync(String uInfo, String sec) throws Exception {
        // Blocks the calling thread until the result is parsed, and request exceptions propagate
        // to the caller.
        return postSync("/uc/login", LoginRes.class, "uInfo", uInfo, "sec", sec);
    }

    @Override
    public Observable<SmsVerifyRes> smsVerify(String phone) {
        return post("/uc/sms_verify", SmsVerifyRes.class, "phone", phone);
    }

    @Override
    public Observable<RegisterRes> register(String phone, String password, String verifyCode) {
        // The verify code is sent under the form key code.
        return post("/uc/register", RegisterRes.class, "phone", phone, "password", password, "code", verifyCode);
    }

    @Override
    public Observable<LoginRes> login(String uInfo, String sec) {
        return login("/uc/login", uInfo, sec);
    }

    @Override
    public Observable<LoginRes> loginWithToken(String uInfo, String sec) {
        return login("/uc/token_login", uInfo, sec);
    }

    @Override
    public Observable<LoginRes> refreshToken(String uInfo, String sec) {
        return login("/uc/refresh_token", uInfo, sec);
    }

    @Override
    public Observable<BaseUserRes> bindPhone(String phone, String verifyCode, String userKey) {
        return post("/uc/bind_phone", BaseUserRes.class, "phone", phone, "code", verifyCode, "userKey", userKey);
    }

    @Override
    public Observable<BaseUserRes> getBaseUser(String userId, String sec, String token) {
        // userId, sec and token are sent under the keys uid, sec and tok.
        return post("/uc/base_user", BaseUserRes.class, "uid", userId, "sec", sec, "tok", token);
    }

    /**
     * Shared by login, token login and token refresh: the same form and status check, with a
     * different path.
     */
    private Observable<LoginRes> login(String path, String uInfo, String sec) {
        return post(path, LoginRes.class, "uInfo", uInfo, "sec", sec)
                .flatMap(new Func1<LoginRes, Observable<LoginRes>>() {
                    @Override
                    public Observable<LoginRes> call(LoginRes res) {
                        // Only Status 1 passes. For example, Status 206 reaches onError as a
                        // LoginException with status 206, a code for which
                        // RegisterResult.getMessage has its own text.
                        if (res.Status == 1) {
                            return Observable.just(res);
                        }
                        return Observable.error(new LoginException(res.Status, "登录失败"));
                    }
                });
    }

    /**
     * The form is built on subscription, so a null value ends in onError rather than throwing at
     * the call.
     */
    private <T> Observable<T> post(final String path, final Class<T> clazz, final String... params) {
        // Each subscriber triggers a separate request, because subscribe runs again for every
        // subscription.
        return Observable.create(new BaseOnSubscribe<T>() {
            @Override
            public void subscribe(Subscriber<? super T> subscriber) {
                try {
                    T response = postSync(path, clazz, params);
                    // Emits exactly one item, followed by completion.
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Network and parse failures also end here, so subscribers must handle
                    // onError.
                    subscriber.onError(e);
                }
            }
        });
    }

    private <T> T postSync(String path, Class<T> clazz, String... params) throws Exception {
        Hashtable<String, String> paramsMap = new Hashtable<>();
        // Steps by two over keys and values. For example, phone, p, code, c gives phone=p and
        // code=c. A repeated key keeps its later value, and an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < params.length; i += 2) {
            paramsMap.put(params[i], params[i + 1]);
        }
        // clazz picks the type of the returned object, which matches the declared type T.
        return hqHttp.post(baseUrl + path, paramsMap, clazz);
    }
}
