/*
 * Sends the two server-side social login requests. Each method builds an ordered parameter map and
 * configures a RequestBuilder with the API name, version 1.0 and those parameters. It then
 * attaches a result listener and executes the request. The reply flows to OauthLoginListener or
 * AccessTokenLoginListener, then through UserManager to the caller's LoginResultListener.
 */
package app.sns.login.api;

import com.alibaba.snsauth.user.bean.SnsAuthInfo;

import app.login.request.RequestBuilder;
import app.sns.login.listener.LoginResultListener;
import app.util.Logger;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SnsUserApi {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile SnsUserApi instance = null;

    public static SnsUserApi getInstance() {
        if (instance == null) {
            synchronized (SnsUserApi.class) {
                if (instance == null) {
                    instance = new SnsUserApi();
                }
            }
        }
        return instance;
    }

    /**
     * The code is sent with fixed type and platform values. The caller hears back only through
     * OauthLoginListener.
     */
    public void loginByOauthCode(String oauthCode, Map<String, String> extra, LoginResultListener listener) {
        Logger.verbose("SnsUserApi", "snsLogin begin");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("oauthCode", oauthCode);
        params.put("oauthType", "AE");
        params.put("platform", "ANDROID");

        RequestBuilder mtopRequestBuilder = new RequestBuilder();
        mtopRequestBuilder.setUrl("mtop.fx.user.login.loginByOauthCode");
        mtopRequestBuilder.setApiName("mtop.fx.user.login.loginByOauthCode");
        mtopRequestBuilder.setApiVersion("1.0");
        mtopRequestBuilder.setAppKey("POST");
        mtopRequestBuilder.setConfigParams(params);
        mtopRequestBuilder.setListener(new OauthLoginListener(this, listener));
        mtopRequestBuilder.execute();
    }

    public void loginByAccessToken(SnsAuthInfo authInfo, String playId, boolean isLogin, Map<String, String> extra, LoginResultListener listener) {
        Logger.verbose("SnsUserApi", "snsLogin begin");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // authInfo and its from field must be non-null. from is uppercased with an English locale,
        // so facebook becomes FACEBOOK whatever the device locale is.
        params.put("accessToken", authInfo.accessToken);
        params.put("oauthType", authInfo.from.toUpperCase(Locale.ENGLISH));
        RequestBuilder mtopRequestBuilder = new RequestBuilder();
        mtopRequestBuilder.setUrl("mtop.fx.user.login.loginByAccessToken");
        mtopRequestBuilder.setApiName("mtop.fx.user.login.loginByAccessToken");
        mtopRequestBuilder.setApiVersion("1.0");
        mtopRequestBuilder.setAppKey("POST");
        mtopRequestBuilder.setConfigParams(params);
        mtopRequestBuilder.setListener(new AccessTokenLoginListener(this, listener, authInfo));
        mtopRequestBuilder.execute();
    }
}
