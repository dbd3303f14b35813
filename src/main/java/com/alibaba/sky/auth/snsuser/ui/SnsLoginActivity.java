/*
 * Hosts one social login attempt keyed by a transaction id. onCreate reads the id and auth type
 * from the Intent, shows a blocking progress dialog, and starts AeLoginSDK for type "ae" or
 * AuthLauncher for any other type. The code or auth record received is exchanged through
 * SnsUserApi, whose callbacks post back to the UI thread. Outcomes end in cancelLogin,
 * finishWithError or finishWithSuccess, which notify the LoginListener registered under the
 * transaction id, unregister it, dismiss the dialog and finish. Login errors are mapped to
 * LoginErrorInfo codes and mostly shown in a dialog whose OK button finishes.
 */
package com.alibaba.sky.auth.snsuser.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.sky.auth.snsuser.aliexpress.AeLoginSDK;
import com.alibaba.sky.auth.snsuser.bean.LoginErrorInfo;
import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo;
import com.alibaba.sky.auth.snsuser.bean.internal.SnsLoginErrorInfo;
import com.alibaba.snsauth.user.bean.AuthErrorInfo;
import com.alibaba.snsauth.user.bean.SnsAuthInfo;
import com.welteria.common.uikit.AlkAlertDialogBuilder;

import app.util.Logger;
import app.res.auth.ui.ids.LayoutResIds;
import app.resources.ids.StringResIds;
import app.sns.auth.AuthLauncher;
import sns.auth.core.callback.SnsAuthCallback;
import app.device.DeviceIdProvider;
import app.sns.login.api.SnsUserApi;
import app.sns.login.callback.AuthCallback;
import app.sns.login.listener.LoginListener;
import app.sns.login.listener.LoginResultListener;
import app.sns.login.registry.LoginCallbackRegistry;
import app.sns.util.StringUtil;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * sns登录 界面容器
 */
public class SnsLoginActivity extends AppCompatActivity {

    private static final String TAG = "SnsLoginActivity";

    /**
     * Key into LoginCallbackRegistry; stays -1 when the Intent has no TransactionId extra, which
     * makes isValidLaunch fail.
     */
    public long transactionId;
    /**
     * From the SnsAuthType extra: "ae" selects AeLoginSDK, "instagram" allows the forceShowEnglish
     * extra, and any other value goes to AuthLauncher.
     */
    public String snsAuthType;


    /**
     * Shared by showProgressDialog and dismissProgressDialog; null means no dialog is held, so the
     * next show builds a fresh one.
     */
    public ProgressDialog progressDialog;

    /**
     * Optional values from the Intent; only non-empty ones are forwarded as extras to both login
     * calls.
     */
    public String invitationCode;
    public String invitationScenario;


    /**
     * Reports cancellation to the registered listener, if any, then unregisters it. The listener
     * call is wrapped so an exception in caller code cannot skip removal, dialog dismissal or
     * finish.
     */
    public final void cancelLogin() {
        LoginListener loginListener = LoginCallbackRegistry.getCallback(this.transactionId);
        if (loginListener != null) {
            try {
                loginListener.onLoginCancel();
            } catch (Throwable e) {
                Logger.error("", e);
            }
        }

        LoginCallbackRegistry.removeCallback(this.transactionId);

        dismissProgressDialog();
        finish();
    }

    /**
     * Same notify, unregister, dismiss and finish order as cancelLogin, but passes errorInfo to
     * onLoginFailure. Callers are the two dialogs' OK buttons and the 1008 branch of
     * convertLoginError.
     */
    public final void finishWithError(LoginErrorInfo errorInfo) {
        LoginListener loginListener = LoginCallbackRegistry.getCallback(this.transactionId);
        if (loginListener != null) {
            try {
                loginListener.onLoginFailure(errorInfo);
            } catch (Throwable e) {
                Logger.error("", e);
            }
        }

        LoginCallbackRegistry.removeCallback(this.transactionId);

        dismissProgressDialog();

        finish();
    }

    /**
     * Success counterpart of finishWithError; the listener receives the SnsLoginInfo from
     * SnsUserApi as passed through handleLoginSuccess.
     */
    public final void finishWithSuccess(SnsLoginInfo snsLoginInfo) {

        LoginListener loginListener = LoginCallbackRegistry.getCallback(this.transactionId);

        String msg = "onSnsLoginSuccess callback is null \uff1a" + (loginListener == null) + JSON.toJSONString(snsLoginInfo);

        if (loginListener != null) {
            try {
                loginListener.onLoginSuccess(snsLoginInfo);
            } catch (Throwable e) {
                Logger.error("", e);
            }
        }

        LoginCallbackRegistry.removeCallback(this.transactionId);

        dismissProgressDialog();


        finish();
    }

    /**
     * Runs in onCreate before any login starts, because doSnsLogin and doAliExpressLogin read the
     * invitation fields later. With a null Intent both stay null, and the later isEmpty checks
     * then leave them out.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            invitationCode = intent.getStringExtra("invitationCode");
            invitationScenario = intent.getStringExtra("invitationScenario");
            intent.getStringExtra("password");
            intent.getStringExtra("email");
        }
    }

    /**
     * Shown when the provider's auth step fails. The only exit is OK, which reports err_code 3000
     * with an empty message and no auth info; snsAuthErrorInfo only reaches the log.
     */
    public final void showAuthFailedDialog(String dialogMessage, final AuthErrorInfo snsAuthErrorInfo) {
        if (snsAuthErrorInfo != null) {
            Logger.verbose(TAG, "showAuthFailedDialog dialogMessage: " + dialogMessage + " snsAuthErrorInfo: " + snsAuthErrorInfo);
        }
        int okRes = StringResIds.ok;
        String okText = getString(okRes);
        AlkAlertDialogBuilder builder = new AlkAlertDialogBuilder(this);
        builder.setTitleRes(StringResIds.errorTitle);
        builder.setMessage(dialogMessage);
        // Non-cancellable so back or outside taps can't close the dialog without reaching
        // finishWithError.
        builder.setCancelable(false);
        builder.setPositiveButtonRes(okRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.error("", e);
                    }
                }

                LoginErrorInfo errorInfo = new LoginErrorInfo();
                errorInfo.err_code = 3000;
                errorInfo.err_msg = "";
                errorInfo.snsAuthInfo = null;

                finishWithError(errorInfo);

            }
        });

        // show() can throw if the activity's window is no longer valid; the exception is logged
        // and no finish path is triggered from here.
        try {
            builder.show();
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * Like showAuthFailedDialog, but the caller's errorInfo is passed on as given when OK is
     * pressed.
     */
    public final void showLoginFailedDialog(String dialogMessage, final LoginErrorInfo errorInfo) {
        Logger.verbose(TAG, "showLoginFailedDialog dialogMessage: " + dialogMessage);
        String dialogTitle = getString(StringResIds.errorTitle);
        String okText = getString(StringResIds.ok);
        AlkAlertDialogBuilder builder = new AlkAlertDialogBuilder(this);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        builder.setCancelable(false);
        builder.setPositiveButtonText(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.error("", e);
                    }
                }

                finishWithError(errorInfo);

            }
        });

        // A failed show is swallowed without logging here, unlike in showAuthFailedDialog.
        try {
            builder.show();
        } catch (Exception e) {
            // IGNORE
        }
    }

    @Override
    public void finish() {
        Logger.verbose(TAG, this + " finish");
        super.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Calling super lets AppCompat route results to fragments that started activities.
        super.onActivityResult(requestCode, resultCode, data);

        String msg = this + " onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data;
    }

    /**
     * super may already finish the activity; its exception is caught so cancelLogin still runs and
     * the listener learns of the cancellation.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        Logger.verbose(TAG, this + " onBackPressed");

        //back键，取消登陆
        this.cancelLogin();
    }

    /**
     * Entry point. If the TransactionId or SnsAuthType extra is missing, isValidLaunch is false
     * and no dialog or auth starts; the layout stays until the user backs out, which cancels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(TAG, this + " onCreate savedInstanceState: " + savedInstanceState);

        setContentView(LayoutResIds.activitySnsLogin);

        // 取参数
        Intent intent = getIntent();
        // -1 is the sentinel that hasTransactionId checks against.
        this.transactionId = intent.getLongExtra("TransactionId", -1L);
        this.snsAuthType = intent.getStringExtra("SnsAuthType");
        Logger.verbose(TAG, this + " onCreate mTransactionId: " + this.transactionId);
        Logger.verbose(TAG, this + " onCreate mSnsAuthType: " + this.snsAuthType);
        String utDeviceId = DeviceIdProvider.getDeviceId(this);
        Logger.verbose(TAG, this + " onCreate utDeviceId: " + utDeviceId);

        new Handler();


        readIntentExtras();

        if (isValidLaunch()) {
            Logger.verbose(TAG, this + " showLoadingProgressDialog: ");
            // Stays up through auth and the SnsUserApi call; the finish paths and the login
            // failure callbacks dismiss it.
            showProgressDialog();
            HashMap<String, String> extra = null;
            // snsAuthType is non-null here because isValidLaunch already checked hasAuthType.
            if (this.snsAuthType.equals("instagram")) {
                // Only when the extra is present; otherwise extra stays null and is passed as null
                // to the launcher.
                if (intent.hasExtra("forceShowEnglish")) {
                    extra = new HashMap<>();
                    extra.put("forceShowEnglish", intent.getStringExtra("forceShowEnglish"));
                }
            }


            // Because extra is only filled for "instagram", startAeLogin always receives null
            // extra.
            if (snsAuthType.equals("ae")) {
                startAeLogin(extra);
            } else {
                startSnsAuth(extra);
            }

        }
    }

    /**
     * The SDK's onResult hands its oauth code to doAliExpressLogin, and onDismiss ends the attempt
     * as a user cancellation.
     */
    public final void startAeLogin(HashMap<String, String> extra) {
        AeLoginSDK.getInstance().login(this, extra, null, new AuthCallback() {
            @Override
            public void onResult(@Nullable String oauthCode) {
                doAliExpressLogin(oauthCode);
            }

            @Override
            public void onDismiss() {
                cancelLogin();
            }
        });
    }

    /**
     * Exchanges the code through SnsUserApi, sending non-empty invitation values as extras. Both
     * callback branches post through runOnUiThread, so dialogs and finish run on the UI thread
     * whatever thread the API calls back on.
     */
    public final void doAliExpressLogin(String oauthCode) {
        HashMap<String, String> extraMap = new HashMap<>();
        if (!TextUtils.isEmpty(invitationCode)) {
            extraMap.put("invitationCode", invitationCode);
        }
        if (!TextUtils.isEmpty(invitationScenario)) {
            extraMap.put("invitationScenario", invitationScenario);
        }
        Logger.verbose(TAG, this + " doAliExpressLogin");
        SnsUserApi.getInstance().loginByOauthCode(oauthCode, extraMap, new LoginResultListener() {
            @Override
            public void onLoginSuccess(SnsLoginInfo loginInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose(TAG, this + " doAliExpressLoginInfoSuccess");
                        handleLoginSuccess(loginInfo);
                    }
                });
            }

            @Override
            public void onLoginFailure(SnsLoginErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before mapping so the error dialog doesn't sit under the
                        // loading dialog; a later dismiss on the 1008 path does nothing because
                        // the field is already null.
                        dismissProgressDialog();

                        handleLoginError(errorInfo);

                    }
                });
            }
        });
    }

    /**
     * Starts provider auth for snsAuthType. onSuccess continues to doSnsLogin with the device id,
     * onError shows the auth-failed dialog, and onAuthCode ends the attempt as a cancellation.
     */
    public final void startSnsAuth(HashMap<String, String> extra) {
        AuthLauncher.getInstance().startAuth(this, snsAuthType, extra, null, new SnsAuthCallback() {
            @Override
            public void onAuthCode(String s) {
                String msg = this + " onAuthCancel from: " + s;

                cancelLogin();
            }

            @Override
            public void onError(AuthErrorInfo authErrorInfo) {
                String msg = this + " onAuthFailed authErrorInfo: " + JSON.toJSONString(authErrorInfo);

                onAuthFailed(authErrorInfo);
            }

            @Override
            public void onSuccess(final SnsAuthInfo snsAuthInfo) {
                String deviceId = DeviceIdProvider.getDeviceId(SnsLoginActivity.this);

                String msg = this + " onAuthSuccess snsAuthInfo: " + JSON.toJSONString(snsAuthInfo);

                doSnsLogin(snsAuthInfo, deviceId);
                isAuthEmailValid(snsAuthInfo);
            }
        });
    }

    /**
     * Like doAliExpressLogin, but sends the whole SnsAuthInfo plus device id with the boolean
     * argument fixed at false. For example, a set invitation code with an empty scenario gives
     * extendedInfo one entry.
     */
    public final void doSnsLogin(final SnsAuthInfo snsAuthInfo, final String deviceId) {

        HashMap<String, String> extendedInfo = new HashMap<>();

        if (!TextUtils.isEmpty(invitationCode)) {
            extendedInfo.put("invitationCode", invitationCode);
        }

        if (!TextUtils.isEmpty(invitationScenario)) {
            extendedInfo.put("invitationScenario", invitationScenario);
        }

        Logger.verbose(TAG, this + " doSnsLogin");
        SnsUserApi.getInstance().loginByAccessToken(snsAuthInfo, deviceId, false, extendedInfo, new LoginResultListener() {
            @Override
            public void onLoginSuccess(SnsLoginInfo loginInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose(TAG, this + " doSnsLonGetSnsLoginInfoSuccess");
                        handleLoginSuccess(loginInfo);

                    }
                });
            }

            @Override
            public void onLoginFailure(SnsLoginErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        handleLoginError(errorInfo);

                    }
                });
            }
        });
    }

    /**
     * Both the transaction id and the auth type must be present; this gates all login work in
     * onCreate.
     */
    public final boolean isValidLaunch() {
        return hasTransactionId() && hasAuthType();
    }

    public final boolean isAuthEmailValid(SnsAuthInfo snsAuthInfo) {
        return snsAuthInfo != null && StringUtil.isNotEmpty(snsAuthInfo.email);
    }

    public final boolean hasAuthType() {
        return this.snsAuthType != null;
    }

    /**
     * onCreate stores -1 when the extra is missing, so any other value, including 0, counts as
     * present.
     */
    public final boolean hasTransactionId() {
        return transactionId != -1;
    }

    /**
     * Covers destruction without a finish path, so the progress dialog's window isn't left
     * attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.verbose(TAG, this + " onDestroy");

        dismissProgressDialog();
    }

    /**
     * Volume keys are consumed by returning true, so they do nothing while this screen is up;
     * other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Mirrors onKeyDown so the matching volume key-up is swallowed too.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Only logs: the new Intent's extras are not read, so transactionId and snsAuthType keep their
     * onCreate values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.verbose(TAG, this + " onNewIntent intent: " + intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose(TAG, this + " onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.verbose(TAG, this + " onRestart");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.verbose(TAG, this + " onRestoreInstanceState savedInstanceState: " + savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Logger.verbose(TAG, this + " onRestoreInstanceState savedInstanceState: " + savedInstanceState + " persistentState: " + persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose(TAG, this + " onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.verbose(TAG, this + " onSaveInstanceState outState: " + outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.verbose(TAG, this + " onSaveInstanceState outState: " + outState + " outPersistentState: " + outPersistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.verbose(TAG, this + " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.verbose(TAG, this + " onStop");
    }

    /**
     * The loading dialog is still showing on success; finishWithSuccess dismisses it.
     */
    public final void handleLoginSuccess(final SnsLoginInfo snsLoginInfo) {
        finishWithSuccess(snsLoginInfo);
    }

    /**
     * convertLoginError either shows a dialog or, for 1008, finishes straight away.
     */
    public final void handleLoginError(SnsLoginErrorInfo snsUserErrorInfo) {
        convertLoginError(snsUserErrorInfo);
    }

    /**
     * The message reuses the error-title string, so the dialog's title and message show the same
     * text.
     */
    public final void onAuthFailed(AuthErrorInfo authErrorInfo) {
        String authFailedDialogMessage = getString(StringResIds.errorTitle);

        showAuthFailedDialog(authFailedDialogMessage, authErrorInfo);
    }

    /**
     * Maps the API code to a LoginErrorInfo code: 1004 to 5000, 1002 to 5002, 1008 to 5001 with no
     * dialog, and every other value, listed or not, to 5099. The message is always the error-title
     * string, and the auth info is carried over. For example 4001 becomes 5099, and the listener
     * receives it once OK is pressed. snsUserErrorInfo must be non-null.
     */
    public final void convertLoginError(SnsLoginErrorInfo snsUserErrorInfo) {
        int errCode = snsUserErrorInfo.err_code;
        String errMsg = snsUserErrorInfo.err_msg;
        SnsAuthInfo snsAuthInfo = snsUserErrorInfo.snsAuthInfo;

        LoginErrorInfo errorInfo = new LoginErrorInfo();

        String loginErrorDialogMessage = getString(StringResIds.errorTitle);

        switch (errCode) {
            case 1004:
                errorInfo.err_code = 5000;
                errorInfo.err_msg = loginErrorDialogMessage;
                errorInfo.snsAuthInfo = snsAuthInfo;

                showLoginFailedDialog(loginErrorDialogMessage, errorInfo);
                break;
            case 1000:
            case 1001:
            case 1003:
            case 1005:
            case 1006:
            case 1007:
            case 1099:
            case 4000:
            case 4001:
            case 4003:
            case 4099:
                errorInfo.err_code = 5099;
                errorInfo.err_msg = loginErrorDialogMessage;
                errorInfo.snsAuthInfo = snsAuthInfo;

                showLoginFailedDialog(loginErrorDialogMessage, errorInfo);
                break;
            case 1008:
                // 不弹窗，直接结束
                errorInfo.err_code = 5001;
                errorInfo.err_msg = loginErrorDialogMessage;
                errorInfo.snsAuthInfo = snsAuthInfo;

                finishWithError(errorInfo);
                break;
            case 1002:
                errorInfo.err_code = 5002;
                errorInfo.err_msg = loginErrorDialogMessage;
                errorInfo.snsAuthInfo = snsAuthInfo;

                showLoginFailedDialog(loginErrorDialogMessage, errorInfo);
                break;
            default:
                errorInfo.err_code = 5099;
                errorInfo.err_msg = loginErrorDialogMessage;
                errorInfo.snsAuthInfo = snsAuthInfo;

                showLoginFailedDialog(loginErrorDialogMessage, errorInfo);

        }
    }

    /**
     * Nulling the field after dismiss makes repeat calls from the finish paths and onDestroy do
     * nothing. If dismiss() throws, the exception is logged and the field keeps the old dialog.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * Reuses a held dialog, or builds a non-cancellable, untitled one with an empty back handler,
     * so back presses during loading never reach the activity's onBackPressed and cancelLogin.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this) {
                @Override
                public void onBackPressed() {

                }
            };

            progressDialog.setCancelable(false);
            // requestWindowFeature must be called before the dialog's content is created, so it is
            // set while building and not after show().
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Loading");
        }

        try {
            progressDialog.show();
        } catch (Exception e) {
            // IGNORE
        }
    }
}
