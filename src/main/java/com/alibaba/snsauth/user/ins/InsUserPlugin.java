/*
 * Runs an Instagram login behind the common user plugin interface. snsAuthLogin opens the
 * authorization screen, and the host must forward its onActivityResult here; a received access
 * token is then exchanged for the user's profile. The caller's callback is kept in a field between
 * these asynchronous steps. Each outcome (success, cancel or failure) notifies that callback and
 * then clears it, so one login reports once. Failures get distinct error codes depending on
 * whether the token fetch, the HTTP request, JSON parsing or something else failed. An auth error
 * during the profile fetch reopens the authorization screen instead of failing.
 */
package com.alibaba.snsauth.user.ins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.snsauth.user.bean.internal.SnsAuthErrorInfo;
import com.alibaba.snsauth.user.ins.bean.InstagramUserInfo;
import com.alibaba.snsauth.user.interf.AbstractSnsUserPlugin;

import sns.auth.core.common.log.AuthLogger;
import sns.auth.core.userinfo.UserInfoCallback;
import sns.auth.instagram.api.InstagramAuth;
import sns.auth.instagram.error.InstagramError;
import sns.auth.instagram.listener.InstagramCallback;
import sns.auth.instagram.oauth.InstagramOauth;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

public class InsUserPlugin extends AbstractSnsUserPlugin {

    private static final String TAG = "InsUserPlugin";
    /**
     * Callback of the login in progress; snsAuthLogin sets it and the first dispatched result
     * nulls it, so later results are dropped.
     */
    private UserInfoCallback mSnsAuthCallback;
    /**
     * Kept so the authorization screen can be relaunched from the asynchronous profile-fetch
     * callback.
     */
    private Activity mActivity;
    /**
     * Sent as a string extra to the authorization screen, which treats only the exact value "true"
     * as forcing English; initialize overwrites the default.
     */
    private String forceShowEnglish = "true";

    public InsUserPlugin() {
    }

    @Override
    public void initialize(Context context,Object o) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        // The extra argument is cast to String, so passing any other type throws
        // ClassCastException before the session is cleared.
        forceShowEnglish = (String) o;
        InstagramAuth.clearSession(context);
    }

    @Override
    public String getPluginName() {
        return "instagram";
    }

    @Override
    public void logout() {
        // Every Exception from logging out is caught and printed, so logout does not throw to the
        // caller.
        try {
            if(InstagramAuth.isLoggedIn()){
                InstagramAuth.logout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void snsAuthLogin(Activity activity,final UserInfoCallback callback) {
        AuthLogger.log(TAG,"snsAuthLogin begin");

        AuthLogger.log(TAG,"snsAuthLogin activity: " + activity + " callback: " + callback);

        mActivity = activity;
        mSnsAuthCallback = callback;

        // Authorization starts without checking any stored session; the outcome arrives later
        // through onActivityResult.
        AuthLogger.log(TAG, "snsAuthLogin user is not logged in , invoke login to authorize");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("forceShowEnglish",forceShowEnglish);
        InstagramAuth.startAuthActivity(mActivity, params);

        AuthLogger.log(TAG,"snsAuthLogin end");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthLogger.log(TAG, "onActivityResult requestCode: " + requestCode
                + " resultCode: " + resultCode + " data: " + data);
        // Must be called with the host Activity's own onActivityResult arguments; the SDK turns
        // them into either an access token or an InstagramError.
        InstagramAuth.handleActivityResult(requestCode, resultCode, data, new InstagramCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                getUserInfo(accessToken);
            }

            @Override
            public void onError(InstagramError error) {
                // Cancellation is reported through onCancel rather than as an error; every other
                // code becomes a token-fetch failure.
                if(error.code==InstagramError.CODE_CANCELED){
                    onSnsAuthCancelCallback();
                }else {
                    SnsAuthErrorInfo errorInfo = new SnsAuthErrorInfo();
                    errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_TOKEN_FAILED;
                    errorInfo.err_msg = "get token failed" +error.toString();
                    onSnsAuthFailedCallback(errorInfo);
                }
            }
        });
    }

    /**
     * Results arrive through the callback. An IOException or JSONException thrown directly by
     * fetchUserInfo is mapped to the generic other-error code instead.
     */
    private void getUserInfo(String token) {
        try {
            InstagramOauth.fetchUserInfo(token, new InstagramCallback<InstagramUserInfo>() {
                @Override
                public void onSuccess(InstagramUserInfo userInfo) {

                    // A successful call that yields no user is still reported as a failure, with
                    // its own code.
                    if (userInfo != null) {
                        onSnsAuthSuccessCallback(userInfo);
                    } else {
                        SnsAuthErrorInfo errorInfo = new SnsAuthErrorInfo();
                        errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_USER_INFO_FAILED;
                        errorInfo.err_msg = "get userinfo failed, userinfo is null";

                        onSnsAuthFailedCallback(errorInfo);
                    }
                }

                @Override
                public void onError(InstagramError error) {
                    // On an auth error the callback is not cleared, so the relaunched
                    // authorization screen's result is still delivered to the same caller.
                    if(error.code==InstagramError.CODE_AUTH_ERROR){
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("forceShowEnglish",forceShowEnglish);
                        InstagramAuth.startAuthActivity(mActivity, params);
                    }else{
                        SnsAuthErrorInfo errorInfo = new SnsAuthErrorInfo();
                        errorInfo.err_msg = "get userinfo failed" +error.toString();
                        // HTTP and JSON failures get specific codes; any other code, such as an
                        // API error, falls through to the generic code.
                        if(error.code==InstagramError.CODE_HTTP_FAILED){
                            errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_USER_INFO_HTTP_REQUEST_FAILED;
                        }else if(error.code==InstagramError.CODE_JSON_FAILED){
                            errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_USER_INFO_JSON_PARSE_FAILED;
                        }else {
                            errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_USER_INFO_OTHER_ERROR;
                        }
                        onSnsAuthFailedCallback(errorInfo);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            SnsAuthErrorInfo errorInfo = new SnsAuthErrorInfo();
            errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_USER_INFO_OTHER_ERROR;
            errorInfo.err_msg = "get userinfo failed" + e.toString();
            onSnsAuthFailedCallback(errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            SnsAuthErrorInfo errorInfo = new SnsAuthErrorInfo();
            errorInfo.err_code = SnsAuthErrorInfo.INSTAGRAM_AUTH_GET_USER_INFO_OTHER_ERROR;
            errorInfo.err_msg = "get userinfo failed" + e.toString();
            onSnsAuthFailedCallback(errorInfo);
        }
    }

    /**
     * All three dispatchers follow one rule: notify the pending callback if there is one, then
     * clear it.
     */
    private void onSnsAuthSuccessCallback(InstagramUserInfo userInfo) {
        if (mSnsAuthCallback != null) {
            mSnsAuthCallback.onSuccess(userInfo);
        }
        mSnsAuthCallback = null;
    }

    private void onSnsAuthCancelCallback() {
        if (mSnsAuthCallback != null) {
            mSnsAuthCallback.onCancel("instagram");
        }
        mSnsAuthCallback = null;
    }

    private void onSnsAuthFailedCallback(SnsAuthErrorInfo errorInfo) {
        // The platform name is stamped on every failure before dispatch, so callers can tell which
        // plugin failed.
        errorInfo.from = "instagram";
        if (mSnsAuthCallback != null) {
            mSnsAuthCallback.onError(errorInfo);
        }
        mSnsAuthCallback = null;
    }

}
