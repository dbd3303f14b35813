/*
 * Handles the result of the first Google profile fetch after sign-in. A success goes straight to
 * the plugin's success report. Error code 1000, which getUserInfo uses for an HTTP 401, clears the
 * cached token and asks the plugin for a fresh one through handleTokenIsInvalid, moved off the
 * main thread when needed. Any other code ends the login as a failure. authLoginImpl sets all four
 * fields at construction, and they never change.
 */
package com.alibaba.snsauth.user.google;

import android.os.Looper;

import com.alibaba.snsauth.user.bean.internal.SnsAuthErrorInfo;
import com.alibaba.snsauth.user.google.bean.GoogleUserInfo;

import sns.auth.core.common.log.AuthLogger;
import sns.google.play.services.token.GoogleTokenHelper;

class AuthLoginUserInfoCallback implements GoogleUserPlugin.UserInfoCallback {
    
    /**
     * The plugin whose activity, retry method and result reports this callback uses;
     * TokenResetTask also reads it to run the retry.
     */
    public final GoogleUserPlugin plugin;
    /**
     * Time the profile fetch began, used only to log how long the fetch took.
     */
    public final long startTimeMillis;
    /**
     * The token the profile request was sent with, cleared on a 401 so the next getToken call
     * returns a different one.
     */
    public final String token;
    /**
     * Account email used to request the replacement token.
     */
    public final String email;

    AuthLoginUserInfoCallback(GoogleUserPlugin plugin, long startTimeMillis, String token, String email) {
        this.plugin = plugin;
        this.startTimeMillis = startTimeMillis;
        this.token = token;
        this.email = email;
    }

    @Override
    public void onGetUserInfoFailed(int errCode, String errMsg) {
        AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo onGetUserInfoFailed err_code: " + errCode + " err_msg: " + errMsg);
        long endTime = System.currentTimeMillis();
        AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo need " + (endTime - startTimeMillis) + "ms");
        // Only 1000, an HTTP 401, takes the retry path; 1001 (empty token) and 1002 (other status
        // or exception) fall to the failure branch.
        if (errCode == 1000) {
            AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo onGetUserInfoFailed token is expired");

            // A failure to clear is dropped here, so the retry below still runs.
            try {
                AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo onGetUserInfoFailed clearToken begin");
                long clearStartTime = System.currentTimeMillis();
                GoogleTokenHelper.clearToken(plugin.mActivity, token);
                long clearEndTime = System.currentTimeMillis();
                AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo onGetUserInfoFailed clearToken need " + (clearEndTime - clearStartTime) + "ms");
                AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo onGetUserInfoFailed clearToken end");
            } catch (Exception e) {
                
            }
            // Requesting a token blocks, so on the main thread the retry is handed to
            // TokenResetTask; on any other thread it runs in place before this method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new TokenResetTask(this).execute();
            } else {
                plugin.handleTokenIsInvalid(email);
            }
        } else {
            // Reported as a failure with the original code and message kept in err_msg for
            // diagnosis.
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_USER_INFO_FAILED;
            errInfo.err_msg = "get user info failed token is valid err_code: " + errCode + " err_msg: " + errMsg;
            plugin.onSnsAuthFailedCallback(errInfo);
        }
    }

    @Override
    public void onGetUserInfoSuccess(GoogleUserInfo userInfo) {
        AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo onGetUserInfoSuccess userInfo: " + userInfo);
        long endTime = System.currentTimeMillis();
        AuthLogger.log(GoogleUserPlugin.TAG, "authLoginImpl getUserInfo need " + (endTime - startTimeMillis) + "ms");
        plugin.onSnsAuthSuccessCallback(userInfo);
    }
}
