/*
 * Drives a Google sign-in and profile fetch, and reports one outcome to the caller's callback.
 * snsAuthLogin checks Play services, then reuses the stored email or opens the account picker,
 * whose result comes back through onActivityResult. doAuthLogin checks the network and runs
 * authLoginImpl off the main thread. authLoginImpl gets an OAuth token, and getUserInfo calls the
 * userinfo endpoint and maps its JSON into a GoogleUserInfo for AuthLoginUserInfoCallback, which
 * retries the token once through handleTokenIsInvalid on a 401. Recoverable token errors go to
 * handleGetTokenException, which shows UI on the main thread; login resumes in onActivityResult.
 */
package com.alibaba.snsauth.user.google;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.alibaba.snsauth.user.bean.internal.SnsAuthErrorInfo;
import com.alibaba.snsauth.user.google.bean.GoogleUserInfo;
import com.alibaba.snsauth.user.interf.AbstractSnsUserPlugin;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import sns.auth.core.common.log.AuthLogger;
import sns.google.play.services.token.GoogleTokenHelper;
import sns.google.play.services.util.GoogleAccountPicker;
import sns.google.play.services.util.PlayServicesHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Signs a user in with a Google account and fetches the Google profile.
 */
public class GoogleUserPlugin extends AbstractSnsUserPlugin {

    /**
     * Log tag, also used by AuthLoginUserInfoCallback, so both classes log under one name.
     */
    static final String TAG = GoogleUserPlugin.class.getSimpleName();

    /**
     * Scope passed to both getToken calls, in authLoginImpl and in handleTokenIsInvalid.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

    /**
     * The access token is appended directly to this prefix as the value of the access_token query
     * parameter.
     */
    private static final String GET_GOOGLE_ACCOUNT_USER_INFO_URL = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=";

    /**
     * Result of one getUserInfo call, delivered on the thread that called it. Failure codes are
     * 1000 for HTTP 401, 1001 for a null or empty token, and 1002 for any other status or
     * exception.
     */
    public interface UserInfoCallback {
        public void onGetUserInfoSuccess(GoogleUserInfo userInfo);
        public void onGetUserInfoFailed(int errCode, String errMsg);
    }

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they are unrelated to
     * the 1000 to 1002 error codes of UserInfoCallback.
     */
    public static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    public static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    public static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    /**
     * Set by snsAuthLogin and read by token calls, dialogs and activity launches; package-private
     * so AuthLoginUserInfoCallback can clear tokens with it.
     */
    Activity mActivity;    
    /**
     * Account chosen in the picker. It is kept across logins, so later snsAuthLogin calls skip the
     * picker, and getUserInfo copies it into every profile it builds.
     */
    private String mEmail;
    /**
     * Caller's callback for the current login; each report method calls it once and then sets it
     * to null.
     */
    private sns.auth.core.userinfo.UserInfoCallback mSnsAuthCallback;
    
    private static final int GOOGLE_DIALOG_THEME_DARK = 0;  
    private static final int GOOLGE_DIALOG_THEME_LIGHT = 1;
    
    /**
     * Passed to the account-picker intent builder; nothing in this class changes it.
     */
    private static boolean sAlwaysPromptForAccount = true;

    /**
     * Does nothing, so mEmail survives and the next login reuses the same account without showing
     * the picker.
     */
    @Override
    public void logout() {
    }

    @Override
    public String getPluginName() {
        // Stamped as the source on every error report, cancel report and profile this plugin
        // produces.
        return "google";
    }
    
    /**
     * Runs on a worker thread, because doAuthLogin moves it off the main thread. Each getToken
     * failure reports exactly one outcome and leaves accessToken null, so only a successful token
     * reaches getUserInfo.
     */
    private void authLoginImpl(String email){
        String accessToken = null;
        long startTime = System.currentTimeMillis();
        try {
            AuthLogger.log(TAG, "authLoginImpl getToken begin");
            // Blocking call; it may throw a recoverable exception that needs user action instead
            // of returning a token.
            accessToken = GoogleTokenHelper.getToken(mActivity, email,
                    SCOPE);
            AuthLogger.log(TAG, "authLoginImpl getToken success");
            AuthLogger.log(TAG, "authLoginImpl getToken end");
        } catch (UserRecoverableAuthException e) { // need user authorize
            AuthLogger.log(TAG, "authLoginImpl getToken end exception: " + e);
            // Hands the exception to the UI recovery flow without reporting an outcome now; the
            // login resumes from onActivityResult. This catch must precede GoogleAuthException,
            // which UserRecoverableAuthException extends, or this case would be reported as a
            // plain failure.
            handleGetTokenException(e);
            e.printStackTrace();
        } catch (GoogleAuthException e) { // GoogleAuthException
            e.printStackTrace();
            AuthLogger.log(TAG, "authLoginImpl getToken end exception: " + e);
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_GOOGLE_AUTH_EXCEPTION;
            errInfo.err_msg = "get token failed GoogleAuthException";
            onSnsAuthFailedCallback(errInfo);
        } catch (IOException e) { // IOException
            AuthLogger.log(TAG, "authLoginImpl getToken end exception: " + e);
            e.printStackTrace();
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_IO_EXCEPTION;
            errInfo.err_msg = "get token failed IOException";
            onSnsAuthFailedCallback(errInfo);
        } catch (Exception e) {
            AuthLogger.log(TAG, "authLoginImpl getToken end exception: " + e);
            e.printStackTrace();
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_OTHER_EXCEPTION;
            errInfo.err_msg = "get token failed other Exception";
            onSnsAuthFailedCallback(errInfo);
        }
        long endTime = System.currentTimeMillis();
        AuthLogger.log(TAG, "authLoginImpl getToken need " + (endTime - startTime) + "ms");
        
        // Non-null only when getToken returned normally. The start time is reset so the callback
        // measures just the profile fetch.
        if (accessToken != null) { // get sns user info
            startTime = System.currentTimeMillis();
            // getUserInfo calls this callback on the same thread before it returns, so the whole
            // login finishes on this worker thread unless a retry is needed.
            getUserInfo(accessToken, new AuthLoginUserInfoCallback(this, startTime, accessToken, email));
        }

    }
        
    /**
     * Shared entry point once an email is known: from the picker result, from a stored mEmail, or
     * from a recovery retry.
     */
    private void doAuthLogin(final String email) {
        AuthLogger.log(TAG, "doAuthLogin email: " + email);
        
        // Without a connection the attempt fails at once and getToken is never called.
        boolean isOk = isDeviceOnline();
        if (isOk) {
            AuthLogger.log(TAG, "doAuthLogin network is ok");
            // Token and HTTP calls block, so on the main thread they move to an AsyncTask; a
            // caller already on a worker thread runs them directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new AsyncTask<String, Integer, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        authLoginImpl(email);
                        return null;
                    }
                }.execute();
            } else {
                authLoginImpl(email);
            }
        } else { // no network
            AuthLogger.log(TAG, "doAuthLogin network is not ok");
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_NETWORK_IS_NOT_OK;
            errInfo.err_msg = "doAuthLogin network is not ok";
            onSnsAuthFailedCallback(errInfo);
        }
    }

    /**
     * Fetches the Google profile for the access token and reports it to the callback.
     */
    private void getUserInfo(final String accessToken, UserInfoCallback callback) {
        AuthLogger.log(TAG, "getUserInfo begin");
        AuthLogger.log(TAG, "getUserInfo callback: " + callback);
        // A null or empty token fails with 1001 before any request is made.
        if (accessToken == null || "".equals(accessToken)) {
            // Each report is guarded, so a null callback just drops the result.
            if (callback != null) {
                callback.onGetUserInfoFailed(1001, "accessToken is null");
            }
            return;
        }
        // Example: a token value T produces the URL prefix followed by T, used as-is with no
        // encoding step.
        String getUserInfoUrl = GET_GOOGLE_ACCOUNT_USER_INFO_URL + accessToken;
        try {
            URL url = new URL(getUserInfoUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the GET request and waits for the status; an I/O failure here
            // falls to the outer catch and reports 1002.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Only a 401 becomes 1000, which callers treat as an expired token and answer by
                // clearing it; every other non-200 status becomes 1002.
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) { // token is expired
                    AuthLogger.log(TAG, "getUserInfo http code " + responseCode + " get user info failed token is expired");
                    if (callback != null) {
                        callback.onGetUserInfoFailed(1000, "token is expired");
                    }
                } else {
                    AuthLogger.log(TAG, "getUserInfo http code " + responseCode + " get user info failed token is expired");
                    if (callback != null) {
                        callback.onGetUserInfoFailed(1002, "exception");
                    }
                } 
                // Returns before the body is read, so no input stream is opened for an error
                // status.
                AuthLogger.log(TAG, "getUserInfo end");
                return;
            }
            InputStream inputStream = null;
            // Reading or parsing failures report 1002, with the status code written to the log.
            try {
                inputStream = urlConnection.getInputStream();
                String result = readResponse(inputStream);
                
                // The whole body must parse as a JSON object; anything else throws and is reported
                // as 1002.
                JSONObject originUserInfo = new JSONObject(result);

                GoogleUserInfo userInfo = new GoogleUserInfo();
                userInfo.from = getPluginName();
                userInfo.accessToken = accessToken;
                // Taken from the stored picker result, not from the email that authLoginImpl
                // received; no email is read from the response.
                userInfo.email = this.mEmail;
                // optString returns an empty string for a missing key, so absent profile fields
                // become empty strings, never null.
                userInfo.userId = originUserInfo.optString("id");
                userInfo.firstName = originUserInfo.optString("given_name");
                userInfo.lastName = originUserInfo.optString("family_name");
                String sex = originUserInfo.optString("gender");
                // Example: "male" gives M, "female" gives F, and any other value, including a
                // missing gender, gives an empty string.
                if ("male".equals(sex)) {
                    sex = "M";
                } else if ("female".equals(sex)) {
                    sex = "F";
                } else {
                    sex = "";
                }
                userInfo.gender = sex;
                userInfo.name = originUserInfo.optString("name");
                userInfo.link = originUserInfo.optString("link");
                userInfo.picture = originUserInfo.optString("picture");
                userInfo.locale = originUserInfo.optString("locale");
                AuthLogger.log(TAG, "getUserInfo get user info success origin Google UserInfo: " + originUserInfo);
                AuthLogger.log(TAG, "getUserInfo get user info success transform UserInfo: " + userInfo);
                
                if (callback != null) {
                    callback.onGetUserInfoSuccess(userInfo);
                }
            } catch (Exception e) {
                AuthLogger.log(TAG, "getUserInfo http code " + responseCode + " get user info failed exception: " + e);
                e.printStackTrace();
                if (callback != null) {
                    callback.onGetUserInfoFailed(1002, "exception");
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            // Covers URL, connection and status failures, and also an exception from closing the
            // stream in the finally block.
            AuthLogger.log(TAG, "getUserInfo get user info failed exception: " + e);
            if (callback != null) {
                callback.onGetUserInfoFailed(1002, "exception");
            }
        }
        
        AuthLogger.log(TAG, "getUserInfo end");
    }
    
    /**
     * Second token attempt after a 401: it gets a fresh token for the same email and fetches the
     * profile again. It blocks, so it is run from TokenResetTask or a worker thread. Its error
     * codes differ from authLoginImpl's, so callers can tell a failed retry from a failed first
     * attempt.
     */
    final void handleTokenIsInvalid(final String email) {
        String accessToken = null;
        long startTime = System.currentTimeMillis();
        try {
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken begin");
            accessToken = GoogleTokenHelper.getToken(mActivity, email,
                    SCOPE);
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken success");
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken end");
        } catch (UserRecoverableAuthException e) { // need user authorize
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken end exception: " + e);
            // A recoverable error here also goes through the UI recovery flow, which restarts the
            // whole login through doAuthLogin.
            handleGetTokenException(e);
            e.printStackTrace();
        } catch (GoogleAuthException e) { // GoogleAuthException
            e.printStackTrace();
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken end exception: " + e);
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_INVALID_HANDLE_TOKEN_IS_INVALID_GET_TOKEN_GOOGLE_AUTH_EXCEPTION;
            errInfo.err_msg = "token is invalid reauthorize get token failed GoogleAuthException";
            onSnsAuthFailedCallback(errInfo);
        } catch (IOException e) { // IOException
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken end exception: " + e);
            e.printStackTrace();
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_INVALID_HANDLE_TOKEN_IS_INVALID_GET_TOKEN_IO_EXCEPTION;
            errInfo.err_msg = "token is invalid reauthorize get token failed IOException";
            onSnsAuthFailedCallback(errInfo);
        } catch (Exception e) {
            AuthLogger.log(TAG, "handleTokenIsInvalid getToken end exception: " + e);
            e.printStackTrace();
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_INVALID_HANDLE_TOKEN_IS_INVALID_GET_TOKEN_OTHER_EXCEPTION;
            errInfo.err_msg = "token is invalid reauthorize get token failed other Exception";
            onSnsAuthFailedCallback(errInfo);
        }
        long endTime = System.currentTimeMillis();
        AuthLogger.log(TAG, "handleTokenIsInvalid getToken need " + (endTime - startTime) + "ms");
        
        // As in authLoginImpl, a failed getToken has already reported, and the profile is fetched
        // only with a new token.
        if (accessToken != null) { // get sns user info
            startTime = System.currentTimeMillis();
            final long callStartTime = startTime;
            final String token = accessToken;
            // Unlike AuthLoginUserInfoCallback, this callback never retries: a second 401 clears
            // the new token and ends the login, so one pass refreshes the token at most once.
            getUserInfo(accessToken, new UserInfoCallback() {

                @Override
                public void onGetUserInfoFailed(int errCode, String errMsg) {
                    AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo onGetUserInfoFailed err_code: " + errCode + " err_msg: " + errMsg);
                    long callEndTIme = System.currentTimeMillis();
                    AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo need " + (callEndTIme - callStartTime) + "ms");
                    if (errCode == 1000) {
                        AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo onGetUserInfoFailed token is expired");

                        try {
                            AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo onGetUserInfoFailed clearToken begin");
                            long clearStartTime = System.currentTimeMillis();
                            // Clearing lets the next login get a fresh token; a failure to clear
                            // is dropped, and the failure below is still reported.
                            GoogleTokenHelper.clearToken(mActivity, token);
                            long clearEndTime = System.currentTimeMillis();
                            AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo onGetUserInfoFailed clearToken need " + (clearEndTime - clearStartTime) + "ms");
                            AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo onGetUserInfoFailed clearToken end");
                        } catch (Exception e) {
                            
                        }
                        SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                        errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_INVALID_HANDLE_TOKEN_IS_INVALID_GET_USER_INFO_FAILED_TOKEN_INVALID;
                        errInfo.err_msg = "token is invalid reauthorize get user failed token is invalid";
                        onSnsAuthFailedCallback(errInfo);
                    } else {
                        SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                        errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_USER_INFO_FAILED_TOKEN_INVALID_HANDLE_TOKEN_IS_INVALID_GET_USER_INFO_FAILED;
                        errInfo.err_msg = "token is invalid reauthorize get user failed token is valid";
                        onSnsAuthFailedCallback(errInfo);
                    }
                }

                @Override
                public void onGetUserInfoSuccess(GoogleUserInfo userInfo) {
                    AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo onGetUserInfoSuccess userInfo: " + userInfo);
                    long callEndTIme = System.currentTimeMillis();
                    AuthLogger.log(TAG, "handleTokenIsInvalid getUserInfo need " + (callEndTIme - callStartTime) + "ms");
                    onSnsAuthSuccessCallback(userInfo);
                }
                
            });
        }
    }

    /**
     * Returns false when no activity is set, when no network is active, or when the active network
     * is not connected.
     */
    private boolean isDeviceOnline() {
        if (mActivity != null) {
            ConnectivityManager connMgr = (ConnectivityManager) 
                    mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resumes or ends the flows started by pickUserAccount, handleGetTokenException and the
        // Play services dialogs, chosen by request code and then by result code.
        super.onActivityResult(requestCode, resultCode, data);
        AuthLogger.log(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) { // user select account
            if (resultCode == Activity.RESULT_OK) {
                // Receiving a result from the AccountPicker
                mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                
                // do auth login
                AuthLogger.log(TAG, "onActivityResult pickUserAccount, user select account: " + mEmail);
                // The picked email is stored in mEmail first, so getUserInfo and later recovery
                // retries use it.
                onGetUserEmail(mEmail);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The account picker dialog closed without selecting an account.
                AuthLogger.log(TAG, "onActivityResult pickUserAccount, user not select any account");
                // Closing the picker without a choice reports a cancel, not an error.
                onSnsAuthCancelCallback();
            } else {
                SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_ON_ACTIVITY_RESULT_PICK_ACCOUNT_FAILED;
                errInfo.err_msg = "onActivityResult pickUserAccount other error";
                onSnsAuthFailedCallback(errInfo);
            }
        } else if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR) { // recover from auth error
            if (resultCode == Activity.RESULT_OK) {
                // do auth login
                AuthLogger.log(TAG, "onActivityResult user recovery from auth error, auth login retry");
                // Retries with the stored mEmail now that the user has resolved the auth problem.
                doAuthLogin(mEmail);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AuthLogger.log(TAG, "onActivityResult auth cancel");
                onSnsAuthCancelCallback();
            } else {
                SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_ON_ACTIVITY_RESULT_REQUEST_CODE_RECOVER_FROM_AUTH_ERROR;
                errInfo.err_msg = "onActivityResult auth error";
                onSnsAuthFailedCallback(errInfo);
            }
        } else if (requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR) { // recover from play service error
            if (resultCode == Activity.RESULT_OK) {
                // do auth login
                AuthLogger.log(TAG, "onActivityResult user recovery from google play services error, auth login retry");
                // handleGetTokenException launches both its Play services dialog and the consent
                // screen with this request code, so both recoveries resume here with the stored
                // mEmail.
                doAuthLogin(mEmail);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AuthLogger.log(TAG, "onActivityResult google play services error");
                onSnsAuthCancelCallback();
            } else {
                SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_ON_ACTIVITY_RESULT_REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR;
                errInfo.err_msg = "onActivityResult google play services error";
                onSnsAuthFailedCallback(errInfo);
            }
        } else { // other error, return to caller
            // Any other request code ends the login with a failure.
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_ON_ACTIVITY_RESULT_OTHER_ERROR;
            errInfo.err_msg = "onActivityResult other error";
            onSnsAuthFailedCallback(errInfo);
        }
    }

    /**
     * Single step from a known email to doAuthLogin.
     */
    private void onGetUserEmail(String email) {
        doAuthLogin(email);
    }

    /**
     * Reports a cancel, then drops the callback so no later report reaches it.
     */
    private void onSnsAuthCancelCallback() {
        if (this.mSnsAuthCallback != null) {
            this.mSnsAuthCallback.onCancel(getPluginName());
        }
        this.mSnsAuthCallback = null;
    }
    
    /**
     * Stamps the error with the plugin name, reports it, then drops the callback; any later report
     * in the same login goes nowhere.
     */
    final void onSnsAuthFailedCallback(SnsAuthErrorInfo errInfo) {
        errInfo.from = getPluginName();
        if (this.mSnsAuthCallback != null) {
            this.mSnsAuthCallback.onError(errInfo);
        }
        this.mSnsAuthCallback = null;
    }
    
    /**
     * Reports the profile, then drops the callback, which ends the login.
     */
    final void onSnsAuthSuccessCallback(GoogleUserInfo userInfo) {
        if (this.mSnsAuthCallback != null) {
            this.mSnsAuthCallback.onSuccess(userInfo);
        }
        this.mSnsAuthCallback = null;
    }

    @Override
    public void snsAuthLogin(Activity activity, sns.auth.core.userinfo.UserInfoCallback callback) {
        // Starts a login. The activity and callback are stored before anything else, because every
        // later step and report reads them.
        AuthLogger.log(TAG, "snsAuthLogin activity: " + activity + ", callback: " + callback);
        
        // A null activity fails at once, before the new callback is stored.
        if (activity == null) {
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_PARAM_ACTIVITY_IS_NULL;
            errInfo.err_msg = "snsAuthLogin activity is null";
            onSnsAuthFailedCallback(errInfo);
            return;
        }
        this.mActivity = activity;
        this.mSnsAuthCallback = callback;
        
        // check google play services
        int temp = PlayServicesHelper.isPlayServicesAvailable(activity);
        // 0 means Play services is available; the picker opens only when no email is remembered
        // from an earlier login.
        if (temp == 0) { // google play services is available
            AuthLogger.log(TAG, "snsAuthLogin google play service is available email: " + mEmail);
            if (mEmail != null && !"".equals(mEmail)) {
                onGetUserEmail(mEmail);
            } else {
                pickUserAccount();
            }
        } else if (PlayServicesHelper.isUserRecoverable(temp)) { // google play services is not available, but can recovery
            // The error dialog lets the user fix Play services, but any dismissal reports a
            // failure, so the caller has to start a new login afterwards.
            AuthLogger.log(TAG, "snsAuthLogin google play service is not available, but can be recovery by user");
            try {
                Dialog dialog = PlayServicesHelper.getErrorDialog(temp, activity, GOOGLE_DIALOG_THEME_DARK);
                dialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AuthLogger.log(TAG, "dialog onDismiss");
                        SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                        errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GOOGLE_PLAY_SERVICE_IS_NOT_AVAILABLE_USER_CAN_RECOVERY;
                        errInfo.err_msg = "snsAuthLogin google play service is not available but can be recovery by user";
                        onSnsAuthFailedCallback(errInfo);
                    }
                    
                });
                dialog.show();
            } catch (Exception e) {
                // If the dialog cannot be built or shown, the error is only logged and the
                // callback gets no report.
                AuthLogger.logException(TAG, e);
            }
        } else { // google play services is not available, can not recovery
            AuthLogger.log(TAG, "snsAuthLogin google play service is not available, can not be recovery");
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GOOGLE_PLAY_SERVICE_IS_NOT_AVAILABLE_USER_CAN_NOT_RECOVERY;
            errInfo.err_msg = "snsAuthLogin google play service is not available can not be recovery";
            // Play services cannot be fixed by the user, so the login ends here with a failure.
            onSnsAuthFailedCallback(errInfo);
            return;
        }
        
    }

    /**
     * Android submits user to select the account
     */
    private void pickUserAccount() {
        try {
            AuthLogger.log(TAG, "pickUserAccount begin");
            // Restricts the chooser to Google accounts; the choice comes back through
            // onActivityResult with REQUEST_CODE_PICK_ACCOUNT.
            String[] accountTypes = new String[] {"com.google"};
            Intent intent = GoogleAccountPicker.newAccountPickerIntent(
                    null, null, accountTypes, sAlwaysPromptForAccount, null,
                    null, null, null);
            // With no activity nothing is launched, so no result ever arrives.
            if (mActivity != null) {
                mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
            }
            AuthLogger.log(TAG, "pickUserAccount end");
        } catch (Exception e) {
            // Errors while building or launching the picker are only printed; the callback gets no
            // report.
            e.printStackTrace();
        }
    }

    /**
     * Reads the response from the input stream and returns it as a string.
     */
    private static String readResponse(InputStream is) throws IOException {
        // Collects every chunk before decoding, so a multibyte UTF-8 character split across two
        // reads still decodes correctly.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[2048];
        int len = 0;
        // Loops until read returns -1 at end of stream. Example: a 5000-byte body might arrive as
        // reads of 2048, 2048 and 904 bytes, since a read can return fewer bytes than the buffer
        // holds.
        while ((len = is.read(data, 0, data.length)) >= 0) {
            bos.write(data, 0, len);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }
    
    /**
     * This method is a hook for background threads and async tasks that need to
     * provide the user a response UI when an exception occurs.
     */
    public void handleGetTokenException(final Exception exception) {
        // Called from worker threads. All UI work is posted to the activity's UI thread, so this
        // method returns before any dialog or screen appears.
        AuthLogger.log(TAG, "handleGetTokenException begin");
        AuthLogger.log(TAG, "handleGetTokenException exception: " + exception);
        final Activity activity = mActivity;
        
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // GooglePlayServicesAvailabilityException extends
                    // UserRecoverableAuthException, so it must be tested first or the broader
                    // branch would take it.
                    if (exception instanceof GooglePlayServicesAvailabilityException) { // Google Play services APK is a problem
                        AuthLogger.log(TAG, "handleGetTokenException The Google Play services APK is old, disabled, or not present");
                        // The Google Play services APK is old, disabled, or not present.
                        // Show a dialog created by Google Play services that allows the user to update the APK
                        int statusCode = ((GooglePlayServicesAvailabilityException)exception)
                                .getConnectionStatusCode();
                        Dialog dialog = PlayServicesHelper.getErrorDialog(statusCode, activity,
                                REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                        // Dismissing this dialog reports a failure and drops the callback.
                        dialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                                errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_HANDLE_USER_RECOVERABLE_AUTH_EXCEPTION_GOOGLE_PLAY_SERVICES_AVAILABILITY_EXCEPTION;
                                errInfo.err_msg = "handleGetTokenException The Google Play services APK is old disabled or not present";
                                onSnsAuthFailedCallback(errInfo);
                            }
                            
                        });
                        dialog.show();
                    } else if (exception instanceof UserRecoverableAuthException) { // Unable to authenticate
                        AuthLogger.log(TAG, "handleGetTokenException Unable to authenticate, such as when the user has not yet granted the app access to the account, but the user can fix this.");
                        // Unable to authenticate, such as when the user has not yet granted
                        // the app access to the account, but the user can fix this.
                        // Forward the user to an activity in Google Play services.
                        Intent intent = ((UserRecoverableAuthException)exception).getIntent();
                        // The consent screen is launched with the Play services request code, so
                        // its result resumes the login in that onActivityResult branch.
                        activity.startActivityForResult(intent,
                                REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    } else { // other exception
                        // Any other exception type ends the login with a failure.
                        SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
                        errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_HANDLE_USER_RECOVERABLE_AUTH_EXCEPTION_OTHER_EXCEPTION;
                        errInfo.err_msg = "handleGetTokenException other exception";
                        onSnsAuthFailedCallback(errInfo);
                    }
                }
            });
        } else {
            // With no activity, no recovery UI can be shown, so the login fails at once.
            SnsAuthErrorInfo errInfo = new SnsAuthErrorInfo();
            errInfo.err_code = SnsAuthErrorInfo.GOOGLE_AUTH_FAILED_GET_TOKEN_FAILED_HANDLE_USER_RECOVERABLE_AUTH_EXCEPTION_ACTIVITY_IS_NULL;
            errInfo.err_msg = "handleGetTokenException activity is null";
            onSnsAuthFailedCallback(errInfo);
        }
        AuthLogger.log(TAG, "handleGetTokenException end");
    }
}
