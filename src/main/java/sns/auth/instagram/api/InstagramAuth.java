/*
 * Static helpers around the Instagram login flow. startAuthActivity launches InsOpenAuthActivity
 * for a result with request code 0 and passes each parameter as a string extra.
 * handleActivityResult then turns the returned result into an InstagramCallback call. Token state
 * lives in InsAccessToken: saveToken writes a new token, clearToken and logout replace it with
 * null, and isLoggedIn checks the current one.
 */
package sns.auth.instagram.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.snsauth.user.ins.sdk.model.InsAccessToken;
import com.alibaba.snsauth.user.ins.sdk.ui.InsOpenAuthActivity;

import java.util.HashMap;
import java.util.Map;

import sns.auth.instagram.error.InstagramError;
import sns.auth.instagram.listener.InstagramCallback;
import sns.auth.instagram.session.InstagramSessionManager;

public class InstagramAuth {
    public static void clearSession(Context context) {
        InstagramSessionManager.clearSession(context);
    }

    public static boolean isLoggedIn() {
        InsAccessToken insAccessToken = InsAccessToken.currentToken();
        // Counts as logged in only when a current token exists, carries an access token string and
        // is not expired.
        return (insAccessToken == null || insAccessToken.accessToken == null || insAccessToken.isExpired()) ? false : true;
    }

    public static void startAuthActivity(Activity activity, HashMap<String, String> parameters) {
        Intent intent = new Intent(activity, InsOpenAuthActivity.class);
        if (parameters != null && parameters.size() > 0) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivityForResult(intent, 0);
    }

    public static void logout() {
        clearToken();
    }

    /**
     * Returns false only for other request codes. Every result for request code 0 counts as
     * handled, including result codes other than 0, 1 and 2, which invoke no callback.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, InstagramCallback<String> callback) {
        if (requestCode != 0) {
            return false;
        }
        // Result 0 is a success only when a non-empty access_token extra is present; otherwise it
        // is reported as CODE_OTHER_ERROR.
        if (resultCode == 0) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("access_token"))) {
                callback.onSuccess(data.getStringExtra("access_token"));
                return true;
            } else {
                callback.onError(new InstagramError(InstagramError.CODE_OTHER_ERROR, "Instagram Other Error"));
                return true;
            }
        }
        if (resultCode == 1) {
            // The error code falls back to CODE_API_ERROR when the intent has no error_code extra.
            callback.onError(new InstagramError(data.getIntExtra("error_code", InstagramError.CODE_API_ERROR), data.getStringExtra("error_msg")));
            return true;
        }
        if (resultCode != 2) {
            return true;
        }
        callback.onError(new InstagramError(data.getIntExtra("error_code", InstagramError.CODE_API_ERROR), data.getStringExtra("error_msg")));
        return true;
    }

    public static void clearToken() {
        InsAccessToken.replaceToken(null);
    }

    public static void saveToken(String accessToken, String userId) {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("access_token", accessToken);
        hashMap.put("user_id", userId);
        hashMap.put("created", String.valueOf(System.currentTimeMillis()));
        // created is stored as the current epoch milliseconds and expires_in as the fixed value
        // 2592000; InsAccessToken builds the saved token from these string values.
        hashMap.put("expires_in", String.valueOf(2592000));
        InsAccessToken.tokenFromParameters(hashMap).save();
    }

    public static void storeToken(String accessToken, String userId) {
        saveToken(accessToken, userId);
    }
}
