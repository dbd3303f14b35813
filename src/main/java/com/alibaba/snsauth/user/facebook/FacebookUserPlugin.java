/*
 * Drives a Facebook sign-in and turns the resulting token into a FacebookUserInfo delivered
 * through a UserInfoCallback. initialize must be called first with a non-null Context; it sets up
 * the SDK and creates a token tracker. snsAuthLogin stores the caller's callback and registers a
 * login callback on a fresh CallbackManager. It then either reuses a usable current token or
 * starts the login UI, and the host must forward onActivityResult so that CallbackManager can
 * finish the flow. Every outcome ends in one of three private helpers that report once and then
 * clear the stored callback, so each login call yields at most one report.
 */
package com.alibaba.snsauth.user.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.snsauth.user.bean.internal.SnsAuthErrorInfo;
import com.alibaba.snsauth.user.facebook.bean.FacebookUserInfo;
import com.alibaba.snsauth.user.interf.AbstractSnsUserPlugin;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import sns.auth.core.common.log.AuthLogger;
import sns.auth.core.userinfo.UserInfoCallback;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * Per-login state lives in mutable fields, so one instance serves one login at a time; a new
 * snsAuthLogin replaces the callback and CallbackManager of any earlier one.
 */
public class FacebookUserPlugin extends AbstractSnsUserPlugin {
    private static final String TAG = "FacebookUserPlugin";

    /**
     * Set by snsAuthLogin and nulled by whichever report helper runs first; any later result for
     * the same login finds it null and is not delivered.
     */
    private UserInfoCallback mSnsAuthCallback;
    private Activity mActivity;
    /**
     * Created anew on each snsAuthLogin and null before the first one, so onActivityResult ignores
     * results that arrive earlier.
     */
    private CallbackManager callbackManager;

    /**
     * Permissions requested when snsAuthLogin has to start the login UI.
     */
    private static final String SCOPE_EMAIL = "email";
    private static final String SCOPE_PUBLIC_PROFILE = "public_profile";

    /**
     * Created in initialize; onDestroy calls f() on it when it is non-null.
     */
    private AccessTokenTracker mAccessTokenTracker;

    private ProfileTracker mProfileTracker;

    /**
     * The same "facebook" label is written into the from field of every report and passed to
     * onCancel.
     */
    @Override
    public String getPluginName() {
        return "facebook";
    }

    /**
     * Rejects a null Context with IllegalArgumentException, then runs SDK setup in its own catch
     * block so a setup failure still lets the tracker be created; such a failure is not reported
     * to the caller.
     */
    @Override
    public void initialize(Context context) {

        String message = "initialize context: " + context;

        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        // Catches Throwable, so even Errors raised by the SDK classes end here and initialize
        // carries on.
        try {
            if (!FacebookSdk.w()) {
                FacebookSdk.C(context);
            }

            // GoogleSignInOptions 包含创建 GoogleSignInOptions 对象时的选项列表
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.a_5);

            builder.b();

            builder.a();

            FacebookSdk.c();

        } catch (Throwable e) {
            String failedMessage = "initialize failed exception:" + e.toString();
        }

        // Attempted even if the setup above threw; a failure here leaves mAccessTokenTracker null,
        // which onDestroy tolerates.
        try {
            mAccessTokenTracker = new AccessTokenTracker() {

                @Override
                public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    String changedMessage = "onCurrentAccessTokenChanged oldAccessToken: " + oldAccessToken
                            + " currentAccessToken: " + currentAccessToken;

                    // Either token may be null; each side guards its own null before reading it,
                    // and a missing date renders as an empty string.
                    if (oldAccessToken != null) {
                        Date expireDate = oldAccessToken.k();
                        Date lastRefreshDate = oldAccessToken.n();
                        String expireTime = "", lastTime = "";
                        if (expireDate != null) {
                            expireTime = expireDate.toString();
                        }
                        if (lastRefreshDate != null) {
                            lastTime = lastRefreshDate.toString();
                        }

                        String oldApplicationId = oldAccessToken.f();
                        String applicationIdMessage = "onCurrentAccessTokenChanged oldAccessToken applicationId: " + oldApplicationId;
                        String tokenMessage = "onCurrentAccessTokenChanged oldAccessToken"
                                + " access_token: " + oldAccessToken.r()
                                + " expireDate: " + expireTime
                                + " lastRefreshDate: " + lastTime
                                + " user_id: " + oldAccessToken.s();
                    }


                    if (currentAccessToken != null) {
                        Date currentExpireDate = currentAccessToken.k();
                        Date currentLastRefreshDate = currentAccessToken.n();
                        String currentExpireTime = "", currentLastTime = "";
                        if (currentExpireDate != null) {
                            currentExpireTime = currentExpireDate.toString();
                        }
                        if (currentLastRefreshDate != null) {
                            currentLastTime = currentLastRefreshDate.toString();
                        }

                        String currentApplicationId = currentAccessToken.f();
                        String applicationIdMessage = "onCurrentAccessTokenChanged currentAccessToken applicationId: " + currentApplicationId;
                        String tokenMessage = "onCurrentAccessTokenChanged currentAccessToken"
                                + " access_token: " + currentAccessToken.r()
                                + " expireDate: " + currentExpireTime
                                + " lastRefreshDate: " + currentLastTime
                                + " user_id: " + currentAccessToken.s();
                    }

                    // A null current token triggers LoginManager.e().n(), the same call logout()
                    // makes.
                    if (currentAccessToken == null) {
                        LoginManager.e().n();
                    }
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
        }

        AuthLogger.log(TAG, "initialize end");
    }

    /**
     * Runs the base onDestroy first, then f() on the tracker only if initialize managed to create
     * it.
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (mAccessTokenTracker != null) {
            mAccessTokenTracker.f();
        }
    }


    @Override
    public void onResume(Activity activity) {
        AuthLogger.log(TAG, "onResume activity: " + activity);
    }

    @Override
    public void onPause(Activity activity) {
        AuthLogger.log(TAG, "onPause activity: " + activity);
    }

    /**
     * The host activity must forward its results here; they reach the Facebook login callback only
     * through callbackManager, which exists only after snsAuthLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthLogger.log(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void snsAuthLogin(Activity activity, UserInfoCallback callback) {
        String message = "snsAuthLogin activity: " + activity + " callback: " + callback;

        mActivity = activity;
        mSnsAuthCallback = callback;

        // The FacebookCallback is registered on this fresh manager before the login UI starts, so
        // the login result has a receiver when it comes back.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.e().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null result is reported as an error; a non-null result whose token is null
                // still goes to getUserInfo, which reports
                // FACEBOOK_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_IS_NULL.
                if (loginResult != null) {

                    String resultMessage = "snsAuthLogin onSuccess loginResult: " + loginResult;

                    AccessToken currentAccessToken = loginResult.a();

                    Date expireDate;
                    Date lastRefreshDate;
                    String expireTime = "", lastTime = "";

                    if (currentAccessToken != null) {
                        expireDate = currentAccessToken.k();
                        lastRefreshDate = currentAccessToken.n();

                        if (expireDate != null) {
                            expireTime = expireDate.toString();
                        }

                        if (lastRefreshDate != null) {
                            lastTime = lastRefreshDate.toString();
                        }

                        String applicationId = currentAccessToken.f();
                        String applicationIdMessage = "snsAuthLogin onSuccess applicationId: " + applicationId;
                        String tokenMessage = "snsAuthLogin getAccessToken success"
                                + " access_token: " + currentAccessToken.r()
                                + " expireDate: " + expireTime
                                + " lastRefreshDate: " + lastTime
                                + " user_id: " + currentAccessToken.s();
                    }

                    getUserInfo(currentAccessToken);
                } else {
                    SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
                    snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_TOKEN_SUCCESS_LOGIN_RESULT_IS_NULL;
                    snsAuthErrorInfo.err_msg = "loginResult is null";
                    onSnsAuthFailedCallback(snsAuthErrorInfo);
                }
            }

            // Cancel is reported with the "facebook" label and, like the other outcomes, clears
            // the stored callback.
            @Override
            public void onCancel() {
                onSnsAuthCancelCallback();
            }

            @Override
            public void onError(FacebookException exception) {
                String errorMessage = "snsAuthLogin onError exception: " + exception;

                // The current token is read only for inspection; any exception from
                // AccessToken.g() is swallowed and treated as no token.
                AccessToken currentAccessToken = null;
                try {
                    currentAccessToken = AccessToken.g();
                } catch (Exception e) {

                }

                if (currentAccessToken != null) {

                    Date expireDate;
                    Date lastRefreshDate;
                    String expireTime = "", lastTime = "";

                    expireDate = currentAccessToken.k();
                    lastRefreshDate = currentAccessToken.n();

                    if (expireDate != null) {
                        expireTime = expireDate.toString();
                    }

                    if (lastRefreshDate != null) {
                        lastTime = lastRefreshDate.toString();
                    }

                    String tokenMessage = "snsAuthLogin onError currentAccessToken"
                            + " access_token: " + currentAccessToken.r()
                            + " expireDate: " + expireTime
                            + " lastRefreshDate: " + lastTime
                            + " user_id: " + currentAccessToken.s();

                }

                // Only a FacebookAuthorizationException with a token present leads to
                // LoginManager.e().n() before reporting; every error of any type still ends with
                // FACEBOOK_AUTH_FAILED_GET_TOKEN_FAILED and the exception text in err_msg.
                if (exception instanceof FacebookAuthorizationException) {
                    if (currentAccessToken != null) {
                        LoginManager.e().n();
                    }
                }

                SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
                snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_TOKEN_FAILED;
                snsAuthErrorInfo.err_msg = "auth failed exception: " + exception;
                onSnsAuthFailedCallback(snsAuthErrorInfo);
            }
        });

        // Same lookup as in onError: an exception here is treated as no current token.
        AccessToken currentAccessToken = null;
        try {
            currentAccessToken = AccessToken.g();
        } catch (Exception e) {

        }

        // A current token is reused without any login UI only if it is non-null, its r() value
        // (what getUserInfo sends as access_token) is non-null and u() is false; otherwise the
        // login UI starts and its result arrives through the callback registered above.
        if (currentAccessToken != null && currentAccessToken.r() != null && !currentAccessToken.u()) {
            getUserInfo(currentAccessToken);
        } else {

            //执行FaceBook授权登录
            LoginManager.e().m(activity, Arrays.asList(SCOPE_EMAIL, SCOPE_PUBLIC_PROFILE));
        }

    }

    /**
     * Fetches the profile for the token and turns it into a FacebookUserInfo; each success or
     * failure path ends in exactly one report helper call, and each failure path uses its own
     * err_code.
     */
    private void getUserInfo(final AccessToken currentAccessToken) {
        AuthLogger.log(TAG, "getUserInfo currentAccessToken: " + currentAccessToken);

        if (currentAccessToken != null) {
            // expires_in and user_id are only logged; access_token goes into both the request and
            // the resulting FacebookUserInfo.
            final String access_token = currentAccessToken.r();
            final Date expires_in = currentAccessToken.k();
            final String user_id = currentAccessToken.s();

            AuthLogger.log(TAG, "getUserInfo expires_in: " + expires_in
                    + " userId: " + user_id);

            // TextUtils.isEmpty rejects both null and "", so an empty token value ends in the same
            // TOKEN_IS_NULL code as a null token, differing only in err_msg.
            if (!TextUtils.isEmpty(access_token)) {

                Bundle params = new Bundle();
                // The comma-separated list names every field read below; any field the response
                // omits becomes an empty string through optString.
                params.putString("fields", "id,name,first_name,last_name,link,email,locale,gender,verified");
                params.putString("access_token", access_token);
                // The token is passed both as the request's AccessToken and as an explicit
                // access_token parameter; the outcome is handled in onCompleted.
                new GraphRequest(currentAccessToken, "/me", params, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        // Failure checks run in order: null response, then a non-null
                        // requestError, then a null JSON body; success is reported only when all
                        // three pass.
                        if (response != null) {

                            FacebookRequestError requestError = response.g();
                            if (requestError == null) {// 1. 获取用户信息成功

                                JSONObject userInfo = response.h();
                                if (userInfo != null) {

                                    // optString gives "" for a missing key, so absent fields such
                                    // as email are stored as empty strings rather than null.
                                    String userId = userInfo.optString("id");
                                    String email = userInfo.optString("email");
                                    String firstName = userInfo.optString("first_name");
                                    String gender = userInfo.optString("gender");
                                    String lastName = userInfo.optString("last_name");
                                    String locale = userInfo.optString("locale");
                                    String link = userInfo.optString("link");
                                    String name = userInfo.optString("name");

                                    // optBoolean gives false when verified is missing.
                                    boolean verified = userInfo.optBoolean("verified");

                                    FacebookUserInfo facebookUserInfo = new FacebookUserInfo();
                                    // from is set here directly because onSnsAuthSuccessCallback,
                                    // unlike the failure helper, does not set it.
                                    facebookUserInfo.from = "facebook";
                                    facebookUserInfo.accessToken = access_token;
                                    facebookUserInfo.email = email;
                                    facebookUserInfo.userId = userId;
                                    facebookUserInfo.firstName = firstName;
                                    facebookUserInfo.lastName = lastName;
                                    // Maps gender to one letter: "male" gives "M", "female" gives
                                    // "F", and any other value, including a missing one that
                                    // optString turned into "", gives "".
                                    facebookUserInfo.gender = "male".equals(gender) ? "M" : "female".equals(gender) ? "F" : "";
                                    facebookUserInfo.name = name;
                                    facebookUserInfo.locale = locale;
                                    facebookUserInfo.link = link;
                                    facebookUserInfo.verified = verified;

                                    AuthLogger.log(TAG, "getUserInfo success origin Facebook UserInfo: " + userInfo);
                                    AuthLogger.log(TAG, "getUserInfo success transform UserInfo: " + facebookUserInfo);

                                    onSnsAuthSuccessCallback(facebookUserInfo);

                                } else {

                                    // 2. 获取用户信息失败
                                    AuthLogger.log(TAG, "getUserInfo onCompleted  userInfo is null");

                                    SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
                                    snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_USER_INFO_FAILED_USERINFO_IS_NULL;
                                    snsAuthErrorInfo.err_msg = "getUserInfo onCompleted  userInfo is nul";
                                    onSnsAuthFailedCallback(snsAuthErrorInfo);
                                }

                            } else {
                                AuthLogger.log(TAG, "getUserInfo onCompleted error: " + requestError);

                                // 2. 获取用户信息失败
                                SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
                                // The requestError text is embedded in err_msg, so the caller sees
                                // the Graph error without a separate field.
                                snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_USER_INFO_FAILED;
                                snsAuthErrorInfo.err_msg = "getUserInfo failed error: " + requestError;
                                onSnsAuthFailedCallback(snsAuthErrorInfo);
                            }
                        } else {

                            AuthLogger.log(TAG, "getUserInfo onCompleted response is null");

                            // 2. 获取用户信息失败
                            SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
                            snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_USER_INFO_FAILED_RESPONSE_IS_NULL;
                            snsAuthErrorInfo.err_msg = "getUserInfo onCompleted response is null";
                            onSnsAuthFailedCallback(snsAuthErrorInfo);
                        }
                    }
                }).i();

            } else {
                AuthLogger.log(TAG, "getUserInfo access_token is null");

                // 2. 获取用户信息失败
                SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
                snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_IS_NULL;
                snsAuthErrorInfo.err_msg = "access_token is null";
                onSnsAuthFailedCallback(snsAuthErrorInfo);
            }
        } else {
            AuthLogger.log(TAG, "getUserInfo currentAccessToken is null");

            // 2. 获取用户信息失败
            SnsAuthErrorInfo snsAuthErrorInfo = new SnsAuthErrorInfo();
            snsAuthErrorInfo.err_code = SnsAuthErrorInfo.FACEBOOK_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_IS_NULL;
            snsAuthErrorInfo.err_msg = "currentAccessToken is null";
            onSnsAuthFailedCallback(snsAuthErrorInfo);
        }

        AuthLogger.log(TAG, "getUserInfo end");
    }

    /**
     * Makes the same LoginManager.e().n() call the token tracker makes when the token becomes
     * null, and swallows any exception from it.
     */
    @Override
    public void logout() {
        try {
            LoginManager.e().n();
        } catch (Exception e) {

        }
    }

    /**
     * Delivers success at most once and clears the callback, so any later report for the same
     * login is dropped.
     */
    private void onSnsAuthSuccessCallback(final FacebookUserInfo userInfo) {
        // 需要放在主线程吗？

        if (mSnsAuthCallback != null) {
            mSnsAuthCallback.onSuccess(userInfo);
        }
        mSnsAuthCallback = null;
    }

    /**
     * Writes from before the null check on the callback, so snsAuthErrorInfo must be non-null even
     * when no callback is stored; the callback is then cleared like in the other helpers.
     */
    private void onSnsAuthFailedCallback(final SnsAuthErrorInfo snsAuthErrorInfo) {

        // 需要放在主线程吗？

        snsAuthErrorInfo.from = "facebook";
        if (mSnsAuthCallback != null) {
            mSnsAuthCallback.onError(snsAuthErrorInfo);
        }
        mSnsAuthCallback = null;
    }

    /**
     * Passes the plugin label instead of an error object, then clears the callback.
     */
    private void onSnsAuthCancelCallback() {
        // 需要放在主线程吗？

        if (mSnsAuthCallback != null) {
            mSnsAuthCallback.onCancel("facebook");
        }
        mSnsAuthCallback = null;
    }


}
