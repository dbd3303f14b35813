/*
 * Refreshes the login session by resending the stored refresh token through AutoLoginRequest until
 * a valid LoginResult arrives or an attempt cap is reached, then reports the outcome to a
 * caller-supplied callback. The token is read from UserManager's current LoginUserInfo. On success
 * the new sid and user id are written into AppGlobals before the callback runs. Static fields
 * track the attempt count and whether a refresh is already running, so the state is shared by
 * every caller of INSTANCE.
 */
package app.user.login;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;
import com.alibaba.fastjson.JSON;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResultDTO;
import com.oblalio.module.user.impl.h5.biz.pojo.LoginSession;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.pojo.SessionInfo;

import app.base.AppGlobals;
import app.context.UserManager;
import app.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RefreshTokenUtils {

    /**
     * Attempts made by the most recent refresh. It is reset to 0 at the start of each run and read
     * after the loop for the log lines.
     */
    public static int reqNum = 0;
    /**
     * Guard that makes a second call return immediately while a refresh is running; the finally
     * block clears it even when a request throws.
     */
    public static boolean refreshing = false;

    @NotNull
    public static final RefreshTokenUtils INSTANCE = new RefreshTokenUtils();

    /**
     * A null callback, or a refresh already in progress, returns without sending a request and
     * without calling the callback. Otherwise the callback gets exactly one call: onSuccess with
     * the valid result, or onError with code 1 (refresh token rejected), 3 (network failure) or 4
     * (anything else). For example, with maxReqNum 3 and a valid result on the second request,
     * reqNum ends at 2. With maxReqNum 0 no request is sent, so both result and exception stay
     * null and the outcome is onError(4).
     */
    public final void refreshAccessToken(int maxReqNum, @Nullable RefreshTokenCallback callback) {
        if (callback == null) {
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        Exception exception = null;
        LoginResult loginResult = null;
        reqNum = 0;

        try {
            LoginUserInfo loginUserInfo = UserManager.INSTANCE.getLoginUserInfo();
            SessionInfo sessionInfo = loginUserInfo != null ? loginUserInfo.getSessionInfo() : null;
            // A missing user or session leaves refreshToken null, and the null is still sent in
            // the request.
            String refreshToken = sessionInfo != null ? sessionInfo.getRefreshToken() : null;
            // Retry until a valid result arrives or the attempt limit is reached
            while (true) {
                if ((loginResult == null || !loginResult.isValid()) && reqNum < maxReqNum) {
                    AutoLoginRequest autoLoginRequest = new AutoLoginRequest();
                    // Only whether a token exists is logged, never its value.
                    String logStr = "refreshToken is " + (refreshToken != null ? "<hidden>" : null) + " mReqNum：" + reqNum;
                    Logger.verbose("MTopRefreshTokenUtils", logStr);
                    autoLoginRequest.putRequest("refreshToken", refreshToken);
                    // The count is raised before the call, so a request that throws still counts
                    // as an attempt in the logs.
                    reqNum = reqNum + 1;
                    loginResult = autoLoginRequest.request();
                    String logStr1 = "loginResult.isValid()=" + (loginResult != null ? loginResult.isValid() : null);
                    Logger.verbose("MTopRefreshTokenUtils", logStr1);
                    String logStr2 = "loginResult:" + JSON.toJSON(loginResult);
                    Logger.verbose("MTopRefreshTokenUtils", logStr2);
                } else {
                    break;
                }
            }
        } catch (GdmBaseException e) {
            exception = e;
        } catch (Exception e) {
            exception = e;
        } finally {
            refreshing = false;
        }

        if (loginResult != null && loginResult.isValid()) {
            LoginSession loginSession = loginResult.getLoginSession();
            // The refreshed sid is stored through setAppChannel.
            AppGlobals.setAppChannel(loginSession != null ? loginSession.getSid() : null);
            LoginResultDTO loginResultDTO = loginResult.getLoginResultDTO();
            // The user id is stored as text through setAppName, falling back to "0" when the DTO
            // is absent.
            AppGlobals.setAppName(String.valueOf(loginResultDTO != null ? loginResultDTO.getUserId() : 0L));
            Logger.verbose("MTopRefreshTokenUtils", "refreshToken try " + reqNum + " time, refreshToken success");
        } else if (exception != null) {
            Logger.debug("MTopRefreshTokenUtils", "refreshToken try " + reqNum + " time, refreshToken failed, exception: " + exception.toString());
        } else if (loginResult != null) {
            Logger.debug("MTopRefreshTokenUtils", "refreshToken try " + reqNum + " time, refreshToken failed, refreshToken is invalid, refreshTokenInfo: " + loginResult.toString());
        } else {
            Logger.debug("MTopRefreshTokenUtils", "refreshToken try " + reqNum + " time, refreshToken failed, refreshTokenInfo is null");
        }

        if (loginResult != null && loginResult.isValid()) {
            Logger.verbose("MTopRefreshTokenUtils", "refreshTokenCallback.onRefreshTokenSuc=" + loginResult.isValid());
            callback.onSuccess(loginResult);
        } else {
            Logger.debug("MTopRefreshTokenUtils", "refreshAccessTokenImpl failed, refreshTokenInfo is null, exception: " + exception);
            if (exception != null) {
                // For server status errors, the exception's isNeedRefreshToken flag decides
                // between code 1 and the generic code 4.
                if (exception instanceof GdmServerStatusException || exception instanceof AkServerStatusException) {
                    if (((GdmBaseException) exception).isNeedRefreshToken()) {
                        callback.onError(1, "refreshToken invalid");
                    } else {
                        callback.onError(4, "other error");
                    }
                } else if (exception instanceof GdmRequestException) {
                    callback.onError(3, "network error");
                } else if (exception instanceof GdmOceanServerHeaderException) {
                    if (((GdmOceanServerHeaderException) exception).isNeedRefreshToken()) {
                        callback.onError(1, "refreshToken invalid");
                    } else {
                        callback.onError(4, "other error");
                    }
                } else {
                    callback.onError(4, "other error");
                }
            } else {
                callback.onError(4, "other error");
            }
        }
    }

    /**
     * Receives the single outcome of refreshAccessToken; onSuccess gets a result whose isValid()
     * is true.
     */
    public interface RefreshTokenCallback {

        void onSuccess(@Nullable LoginResult result);

        void onError(int errorCode, @Nullable String errorMsg);

    }

}
