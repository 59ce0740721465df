/*
 * Declares the account calls: SMS verification, registration, password and token login, token
 * refresh, phone binding and profile fetch. loginSync is the only one that returns its result
 * directly and declares throws Exception, so its caller blocks and handles the failure itself;
 * every other method returns an Observable.
 */
package com.velrono.data.server;

import com.velrono.data.server.response.BaseUserRes;
import com.velrono.data.server.response.LoginRes;
import com.velrono.data.server.response.RegisterRes;
import com.velrono.data.server.response.SmsVerifyRes;

import rx.Observable;

public interface IUserApi {

    LoginRes loginSync(String phone, String password) throws Exception;

    Observable<SmsVerifyRes> smsVerify(String phone);

    Observable<RegisterRes> register(String phone, String password, String verifyCode);

    Observable<LoginRes> login(String phone, String password);

    /**
     * loginWithToken and refreshToken take the same uInfo and sec pair and both emit LoginRes.
     */
    Observable<LoginRes> loginWithToken(String uInfo, String sec);

    Observable<LoginRes> refreshToken(String uInfo, String sec);

    Observable<BaseUserRes> bindPhone(String phone, String verifyCode, String userKey);

    /**
     * 获取用户信息接口
     */
    Observable<BaseUserRes> getBaseUser(String userId, String sec, String token);
}
