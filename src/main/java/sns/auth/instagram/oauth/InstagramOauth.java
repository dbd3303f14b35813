/*
 * Runs the two Instagram OAuth network calls through HttpClientHolder. requestAccessToken posts
 * the authorization code to the token endpoint and parses the reply into TokenInfo. fetchUserInfo
 * reads the Graph "me" endpoint and maps its fields onto an InstagramUserInfo. Both report
 * failures through handleError to dispatchError, which translates network codes into
 * InstagramError codes; all callbacks arrive on the main thread.
 */
package sns.auth.instagram.oauth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.snsauth.user.ins.bean.InstagramUserInfo;
import com.alibaba.snsauth.user.ins.sdk.model.TokenInfo;

import sns.auth.instagram.error.InstagramError;
import sns.auth.instagram.http.ApiError;
import sns.auth.instagram.http.CallbackBuilder;
import sns.auth.instagram.http.HttpClientHolder;
import sns.auth.instagram.http.HttpRequests;
import sns.auth.instagram.http.InstagramHttpCallback;
import sns.auth.instagram.http.ResponseCallback;
import sns.auth.instagram.listener.InstagramCallback;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;

public class InstagramOauth {
    public static void handleError(ApiError apiError, InstagramCallback<?> instagramCallback) {
        dispatchError(apiError, instagramCallback);
    }

    public static void requestAccessToken(String clientId, String clientSecret, String redirectUri, String code, final InstagramCallback<TokenInfo> callback) {
        // The form fields are client_id, client_secret, redirect_uri,
        // grant_type=authorization_code and code; the TreeMap makes them iterate, and so be added,
        // in key order.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("client_id", clientId);
        treeMap.put("client_secret", clientSecret);
        treeMap.put("redirect_uri", redirectUri);
        treeMap.put("grant_type", "authorization_code");
        treeMap.put("code", code);
        HttpClientHolder.enqueue(HttpRequests.buildFormRequest("https://api.instagram.com/oauth/access_token", treeMap), new InstagramHttpCallback(new CallbackBuilder(new ResponseCallback<TokenInfo>() {
            @Override
            public void onError(ApiError apiError) {
                InstagramOauth.handleError(apiError, callback);
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // A null TokenInfo is reported through onError as a JSON failure.
                if (tokenInfo != null) {
                    callback.onSuccess(tokenInfo);
                } else {
                    callback.onError(new InstagramError(InstagramError.CODE_JSON_FAILED, "empty token response"));
                }
            }
        }, TokenInfo.class)));
    }

    public static void fetchUserInfo(final String accessToken, final InstagramCallback<InstagramUserInfo> callback) throws IOException, JSONException {
        // No response class is given, so the raw body string arrives in onSuccess and is parsed
        // here.
        HttpClientHolder.enqueue(HttpRequests.buildGetRequest(InstagramUrls.userInfoUrl(accessToken), null), new InstagramHttpCallback(new CallbackBuilder(new ResponseCallback<String>() {
            @Override
            public void onError(ApiError apiError) {
                InstagramOauth.handleError(apiError, callback);
            }

            @Override
            public void onSuccess(String body) {
                // This runs inside deliver's try block. An exception here, such as from malformed
                // JSON or a null parse result, is caught there and reported as ApiError -3, which
                // becomes CODE_OTHER_ERROR.
                JSONObject parseObject = JSON.parseObject(body);
                InstagramUserInfo userInfo = new InstagramUserInfo();
                userInfo.from = "instagram";
                // ig_id goes to userId and id goes to id, and the access token is copied in so the
                // caller receives it with the profile.
                userInfo.name = parseObject.getString("username");
                userInfo.userId = parseObject.getString("ig_id");
                userInfo.id = parseObject.getString("id");
                userInfo.accountType = parseObject.getString("account_type");
                userInfo.accessToken = accessToken;
                callback.onSuccess(userInfo);
            }
        })));
    }

    // 将网络层错误码转换为InstagramError错误码
    public static void dispatchError(ApiError apiError, InstagramCallback<?> instagramCallback) {
        // A null message becomes an empty string, so InstagramError always receives text.
        String message = apiError.getMessage() != null ? apiError.getMessage() : "";
        int code = apiError.getCode();
        // -1 maps to CODE_HTTP_FAILED, -2 to CODE_JSON_FAILED, -3 to CODE_OTHER_ERROR and -107 to
        // CODE_AUTH_ERROR. For example, a read timeout (-1) reaches the caller as -105.
        if (code == -1) {
            instagramCallback.onError(new InstagramError(InstagramError.CODE_HTTP_FAILED, message));
            return;
        }
        if (code == -2) {
            instagramCallback.onError(new InstagramError(InstagramError.CODE_JSON_FAILED, message));
        } else if (code == -3) {
            instagramCallback.onError(new InstagramError(InstagramError.CODE_OTHER_ERROR, message));
        } else {
            // Any other code returns without calling the callback, so the caller receives neither
            // success nor error.
            if (code != -107) {
                return;
            }
            instagramCallback.onError(new InstagramError(InstagramError.CODE_AUTH_ERROR, message));
        }
    }
}
