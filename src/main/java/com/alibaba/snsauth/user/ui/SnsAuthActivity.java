/*
 * Hosts a single social sign-in attempt and relays its outcome to a caller-registered callback.
 * onCreate reads a transaction id and provider type from the launch intent, validates them against
 * SnsPluginRegistry, creates and initializes the plugin, shows a blocking progress dialog and
 * starts login 300 ms later. Lifecycle and activity-result events are forwarded to the plugin
 * while it exists. The plugin's cancel, success or error result is moved to the UI thread,
 * converted to a public bean and delivered to the SnsAuthCallback that CallbackCache holds for the
 * transaction id. The callback entry is then removed and the activity finishes.
 */
package com.alibaba.snsauth.user.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.snsauth.user.bean.AuthErrorInfo;
import com.alibaba.snsauth.user.bean.SnsAuthInfo;
import com.alibaba.snsauth.user.bean.internal.BaseSnsUserInfo;
import com.alibaba.snsauth.user.bean.internal.SnsAuthErrorInfo;
import com.alibaba.snsauth.user.exception.UnsupportedUserPluginException;
import com.alibaba.snsauth.user.ins.bean.InstagramUserInfo;
import com.alibaba.snsauth.user.interf.ISnsUserPlugin;

import sns.auth.core.ResIds;
import sns.auth.core.CallbackCache;
import sns.auth.core.SnsPluginRegistry;
import sns.auth.core.callback.SnsAuthCallback;
import sns.auth.core.common.log.AuthLogger;
import sns.auth.core.userinfo.UserInfoCallback;

import java.util.HashMap;

public class SnsAuthActivity extends AppCompatActivity {

    static final String TAG = "SnsAuthActivity";

    /**
     * Key into CallbackCache for the caller's callback; -1 means the intent carried no id.
     */
    public long mTransactionId;

    public String mSnsAuthType;

    public ISnsUserPlugin mSnsUserPlugin;

    public ProgressDialog progressDialog;

    public android.os.Handler mHandler;

    /**
     * Passed to the plugin as the initialize extra only when the type is "instagram".
     */
    public String forceShowEnglish = "true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthLogger.debug(TAG, this + " onCreate savedInstanceState: " + savedInstanceState);
        setContentView(ResIds.layoutId);

        Intent intent = getIntent();
        // With no "TransactionId" extra this becomes -1, so validateArguments fails. onCreate then
        // only sets the layout: no dialog, no plugin, and every plugin forwarder below skips its
        // call.
        mTransactionId = intent.getLongExtra("TransactionId", -1);
        mSnsAuthType = intent.getStringExtra("SnsAuthType");
        // The hasExtra guard keeps the "true" default when the extra is absent, instead of
        // overwriting it with null.
        if(intent.hasExtra("forceShowEnglish"))
            forceShowEnglish = intent.getStringExtra("forceShowEnglish");

        AuthLogger.debug(TAG, this + " onCreate mTransactionId: " + mTransactionId);
        AuthLogger.debug(TAG, this + " onCreate mSnsAuthType: " + mSnsAuthType);
        // Created on the thread running onCreate, the main thread, so posted runnables execute
        // there.
        mHandler = new android.os.Handler();
        if (validateArguments()) {
            showProgress();
            mSnsUserPlugin = SnsPluginRegistry.getInstance().createPlugin(mSnsAuthType);
            if (mSnsUserPlugin == null) {
                // The progress dialog is already showing when this is thrown.
                throw new UnsupportedUserPluginException(
                        "Sns user plugin does not include in project, please check project dependencies");
            }
            if(mSnsAuthType.equals("instagram")){
                mSnsUserPlugin.initialize(getApplicationContext(), forceShowEnglish);
            }
            else
                mSnsUserPlugin.initialize(getApplicationContext());
            // The login is posted rather than called directly, so it runs after onCreate has
            // returned, on the main thread, with the plugin already initialized.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSnsLogin();
                }
            }, 300);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AuthLogger.debug(TAG, this + " onStart");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AuthLogger.debug(TAG, this + " onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AuthLogger.debug(TAG, this + " onResume");
        // mSnsUserPlugin stays null when argument validation failed, so each forwarder checks it
        // first.
        if (mSnsUserPlugin != null) {
            mSnsUserPlugin.onResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AuthLogger.debug(TAG, this + " onSaveInstanceState outState: " + outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AuthLogger.debug(TAG, this + " onRestoreInstanceState savedInstanceState: "
                + savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthLogger.debug(TAG, this + " onPause");
        if (mSnsUserPlugin != null) {
            mSnsUserPlugin.onPause(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AuthLogger.debug(TAG, this + " onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AuthLogger.debug(TAG, this + " onDestroy");
        // Dismissing here keeps the dialog from outliving its activity; dismissProgress does
        // nothing when no dialog exists.
        dismissProgress();
        if (mSnsUserPlugin != null) {
            mSnsUserPlugin.onDestroy(this);
        }
    }

    @Override
    public void finish() {
        AuthLogger.debug(TAG, this + " finish");
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AuthLogger.debug(TAG, this + " onNewIntent intent: " + intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthLogger.debug(TAG, this + " onActivityResult requestCode: " + requestCode
                + " resultCode: " + resultCode + " data: " + data);
        if (mSnsUserPlugin != null) {
            mSnsUserPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the default back handling are logged and swallowed so that the callback
        // notification and cache cleanup below still run.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            AuthLogger.error(TAG, e);
        }
        AuthLogger.debug(TAG, this + " onBackPressed");
        long transactionId = mTransactionId;
        SnsAuthCallback authCallback = CallbackCache.getCallback(transactionId);
        if (authCallback != null) {
            // The provider type string, not a token, is what gets reported through onAuthCode on
            // back press.
            authCallback.onAuthCode(mSnsAuthType);
        }
        dismissProgress();
        // Removing the entry makes the callback one-shot for this transaction; a later plugin
        // result finds nothing and notifies no one.
        CallbackCache.removeCallback(transactionId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume key presses are reported as handled, so they never reach the default key handling
        // while sign-in is on screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        AuthLogger.debug(TAG, this + " onRestoreInstanceState savedInstanceState: " + savedInstanceState + " persistentState: " + persistentState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        AuthLogger.debug(TAG, this + " onSaveInstanceState outState: " + outState + " outPersistentState: " + outPersistentState);
    }

    /**
     * validate launch transactionId & sns auth type
     */
    public final boolean validateArguments() {
        // The && short-circuits, so the registry is queried only when a transaction id is present.
        return hasTransactionId() && isSupportedType();
    }

    public final boolean hasTransactionId() {
        return mTransactionId != -1;
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isSupportedType() {
        return SnsPluginRegistry.getInstance().isSupported(mSnsAuthType);
    }

    public final void startSnsLogin() {
        // Requires mSnsUserPlugin to be set; onCreate assigns it before posting this call. Plugin
        // callbacks may arrive on any thread, so each one is re-posted with runOnUiThread before
        // touching the dialog or finishing. A cancel goes to notifyAuthToken with the token the
        // plugin supplies.
        mSnsUserPlugin.snsAuthLogin(this, new UserInfoCallback() {

            @Override
            public void onCancel(final String token) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyAuthToken(SnsAuthActivity.this, token);
                    }
                });
            }

            @Override
            public void onSuccess(final BaseSnsUserInfo snsUserInfo) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyAuthSuccess(SnsAuthActivity.this, snsUserInfo);
                    }
                });
            }

            @Override
            public void onError(final SnsAuthErrorInfo authErrorInfo) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyAuthError(SnsAuthActivity.this, authErrorInfo);
                    }
                });
            }
        });
    }

    public static void notifyAuthToken(SnsAuthActivity activity, String token) {
        activity.handleAuthToken(token);
    }

    public static void notifyAuthError(SnsAuthActivity activity,
                                       SnsAuthErrorInfo authErrorInfo) {
        activity.handleAuthError(authErrorInfo);
    }

    public static void notifyAuthSuccess(SnsAuthActivity activity,
                                         BaseSnsUserInfo baseSnsUserInfo) {
        activity.handleAuthInfoSuccess(baseSnsUserInfo);
    }

    /**
     * Delivers a cancel result to the caller through onAuthCode. Like the other two handlers, it
     * then removes the cache entry, dismisses the dialog and finishes, so only the first result of
     * a transaction reaches the callback.
     */
    public final void handleAuthToken(String token) {
        SnsAuthCallback authCallback = CallbackCache.getCallback(mTransactionId);
        if (authCallback != null) {
            authCallback.onAuthCode(token);
        }
        CallbackCache.removeCallback(mTransactionId);
        dismissProgress();
        finish();
    }

    /**
     * Copies err_code, err_msg and from into the public AuthErrorInfo before handing it to the
     * caller's onError.
     */
    public final void handleAuthError(SnsAuthErrorInfo authErrorInfo) {
        SnsAuthCallback authCallback = CallbackCache.getCallback(mTransactionId);
        AuthErrorInfo snsAuthErrorInfo = new AuthErrorInfo();
        snsAuthErrorInfo.err_code = authErrorInfo.err_code;
        snsAuthErrorInfo.err_msg = authErrorInfo.err_msg;
        snsAuthErrorInfo.from = authErrorInfo.from;
        if (authCallback != null) {
            authCallback.onError(snsAuthErrorInfo);
        }
        CallbackCache.removeCallback(mTransactionId);
        dismissProgress();
        finish();
    }

    public final void handleAuthInfoSuccess(BaseSnsUserInfo baseSnsUserInfo) {

        AuthLogger.debug(TAG, "onGetSnsAuthInfoSuccess snsUserInfo: " + baseSnsUserInfo);

        SnsAuthInfo snsAuthInfo = new SnsAuthInfo();
        snsAuthInfo.from = baseSnsUserInfo.from;
        snsAuthInfo.accessToken = baseSnsUserInfo.accessToken;
        snsAuthInfo.email = baseSnsUserInfo.email;
        snsAuthInfo.userId = baseSnsUserInfo.userId;
        snsAuthInfo.firstName = baseSnsUserInfo.firstName;
        snsAuthInfo.lastName = baseSnsUserInfo.lastName;
        snsAuthInfo.gender = baseSnsUserInfo.gender;
        snsAuthInfo.snsTokenSecret = baseSnsUserInfo.snsTokenSecret;

        // Only Instagram results get an extra map, holding the InstagramUserInfo id under the key
        // "facebookId"; for other providers extra is left untouched.
        if(baseSnsUserInfo instanceof InstagramUserInfo){
            snsAuthInfo.extra = new HashMap<String, String>();
            snsAuthInfo.extra.put("facebookId", ((InstagramUserInfo) baseSnsUserInfo).id);
        }

        SnsAuthCallback authCallback = CallbackCache.getCallback(mTransactionId);
        if (authCallback != null) {
            authCallback.onSuccess(snsAuthInfo);
        }
        CallbackCache.removeCallback(mTransactionId);
        dismissProgress();
        finish();
    }

    /**
     * The dialog is built once and reused until dismissProgress clears the field. The title
     * feature is requested before the first show, since window features must be set before the
     * content is created. Any exception from show is ignored.
     */
    public void showProgress() {

        if (progressDialog == null) {
            // The empty back override, together with setCancelable(false), keeps the user from
            // dismissing the dialog with the back key.
            progressDialog = new ProgressDialog(this) {
                @Override
                public void onBackPressed() {
                }
            };
            progressDialog.setCancelable(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Loading");
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * Nulling the field after dismissing makes a second call a no-op and makes the next
     * showProgress build a new dialog.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
