/*
 * Keeps the signed-in user's state in one shared store and runs login, logout and token refresh
 * against it. Store writes run on a worker thread through postToWorker. Cookie updates, global
 * session values and caller callbacks run on the main thread through mainHandler. Each finished
 * action also sends a local broadcast. init must run first: it starts the background refresh for a
 * user who is already stored and schedules a later cookie rewrite.
 */
package app.context

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.oblalio.module.user.impl.h5.biz.jsbridges.pojo.H5QuickLoginDTO
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult
import com.oblalio.module.user.impl.h5.biz.utils.WebViewEnvHelper
import com.oblalio.module.user.service.exceptions.RefreshTokenException
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.oblalio.module.user.service.utils.LogoutType
import app.base.AppGlobals
import app.sns.auth.AuthLauncher
import app.sns.login.LoginLauncher
import app.sns.login.listener.LoginListener
import app.user.cookie.CookieUtils
import app.user.login.RefreshTokenUtils
import app.login.callback2.LoginCallback
import app.login.callback2.RefreshTokenCallback
import app.login.callback2.VoidCallback
import user.cache.UserCache
import app.util.Logger
import app.util.Logger as AppLog
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import kotlin.jvm.internal.Ref

/**
 * UserManager
 *
 */
object UserManager {

    /**
     * Handler on the main looper; every caller callback and every cookie update in this object is
     * posted through it.
     */
    private val mainHandler : Handler = Handler(Looper.getMainLooper())
    private val TAG : String = "UserManager"

    /**
     * The single source of login state: isLogined, getLoginUserInfo and each login, logout and
     * refresh path read or write this store.
     */
    private val userStore : UserCache = UserCache()

    /**
     * Returns at once. The stored-user check and refresh run on their own thread, while the
     * WebView cookie write is posted to the main looper to run after 10000 ms.
     */
    fun init() {
        var thread : Thread = Thread(UserInitTask)
        thread.name = "thread_user_init"
        // 10 is Thread.MAX_PRIORITY; UserInitTask then raises the Android thread priority further
        // once it is running.
        thread.priority = 10
        thread.start()
        // write the webview cookies again after 10s
        var webViewEnvHelper  = WebViewEnvHelper.instance
        Handler(Looper.getMainLooper()).postDelayed(WebViewInitTask(webViewEnvHelper), 10000)
    }

    /**
     * Copies the stored user's sid and userId into AppGlobals, then refreshes the token with the
     * maximum retry count and no callback.
     */
    object UserInitTask : Runnable {
        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY)
            AppLog.e(TAG, "[user]:isLogined:" + isLogined())
            var loginUserInfo : LoginUserInfo? = getLoginUserInfo()
            if (loginUserInfo != null) {
                AppGlobals.setAppChannel(loginUserInfo.sessionInfo?.sid)
                // Expects a stored user to carry baseInfo with a non-null userId, because of the
                // !! here.
                AppGlobals.setAppName(loginUserInfo.baseInfo?.userId!!.toString())
            }
            if (isLogined()) {
                // Passes 3, the highest count refreshToken accepts.
                refreshToken(3, null);
            }
        }
    }

    public fun getLoginUserInfo() : LoginUserInfo? {
        return userStore.getCurUserInfo()
    }

    /**
     * Returns whatever the store reports for the write; nothing else is updated or broadcast.
     */
    fun saveLoginUserInfo(loginUserInfo : LoginUserInfo) : Boolean {
        return userStore.updateUserInfo(loginUserInfo)
    }

    /**
     * login
     *
     * @param loginResult 
     * @param loginCallback 
     */
    public fun login(loginResult : LoginResult, loginCallback: LoginCallback?) {
        // A null conversion result or one that fails isValid takes the cancel path below.
        var loginUserInfo : LoginUserInfo? = loginResult.convert2LoginUserInfo()
        var isSuccess =false
        "userInfo.isValid:${loginUserInfo?.isValid()}"
        var call = loginCallback
        run {
            if (loginUserInfo != null && loginUserInfo.isValid()) {
                // login info
                isSuccess = true
                // save user info
                postToWorker(LoginSuccessTask(loginUserInfo, isSuccess, loginResult, call))
            }

        }
        // isSuccess is only set before the worker task is queued, so this branch sees only the
        // validity check. Cancel is posted only when a callback exists.
        if (!isSuccess) {
            if (call != null) {
                mainHandler.post(LoginCancelTask(call))
            }
        }
    }

    /**
     * Runs on the worker: it writes the store first, then does all cookie, global and callback
     * work in a single main-thread block.
     */
    class LoginSuccessTask(var loginUserInfo : LoginUserInfo, var isSuccess: Boolean, var loginResult : LoginResult, var loginCallback: LoginCallback?) :
        Runnable {
        override fun run() {
            isSuccess = userStore.updateUserInfo(loginUserInfo)
            "call.suc:" + isSuccess
            mainHandler.post({
                if (isSuccess) {
                    Logger.info(TAG, "call.onLoginSuc")
                    // Session cookies are set before writeCookies, so the WebView write comes
                    // after the new cookies are in place.
                    loginResult.loginSession?.let { CookieUtils.setCookies(it.cookieList) }
                    var webViewEnvHelper = WebViewEnvHelper.instance
                    webViewEnvHelper.writeCookies()
                    "handleWriteCommonCookie:$isSuccess"
                    AppGlobals.setAppChannel(loginUserInfo.sessionInfo?.sid)
                    AppGlobals.setAppName(loginUserInfo.baseInfo?.userId!!.toString())
                    "callback is null:" + (loginCallback != null)
                    var loginCallback1 = loginCallback
                    if (loginCallback1 != null) {
                        "call.onLoginSuc:" + JSON.toJSONString(loginUserInfo)
                        loginCallback1.onLoginSuccess(loginUserInfo)
                    }
                    // On login the broadcast comes after the caller's callback.
                    sendBroadcast("action_on_user_login")
                } else {
                    Logger.info(TAG, "call.onLoginCancel aa")
                    var loginCallback1 = loginCallback
                    if (loginCallback1 != null) {
                        loginCallback1.onLoginCancel()
                    }
                }
            })
        }
    }

    class LoginCancelTask(var call: LoginCallback) : Runnable {
        override fun run() {
            Logger.info(TAG, "call.onLoginCancel bb")
            call.onLoginCancel()
        }
    }

    /**
     * True whenever any user info is stored. It does not call isValid on it.
     */
    public fun isLogined(): Boolean {
        var isNull = getLoginUserInfo()
        return if (isNull == null) false else true
    }

    /**
     * logout
     *
     */
    public fun logout(logoutType: LogoutType?, voidCallback: VoidCallback?) {
        if (!isLogined()) {
            if (voidCallback != null) {
                mainHandler.post(LogoutCallbackTask(voidCallback))
            }
            return
        }
        postToWorker(LogoutTask(voidCallback))
    }

    /**
     * The store and AppGlobals values are cleared on the worker. Cookies, the WebView write, the
     * callback and the AuthLauncher reset then run on the main thread, in that order.
     */
    class LogoutTask(var voidCallback: VoidCallback?) : Runnable {
        override fun run() {
            userStore.clearUserInfo()
            AppGlobals.setAppChannel(null)
            AppGlobals.setAppName(null)
            mainHandler.post({
                var context = AppContextHolder.context
                CookieUtils.clearAllCookies(context, null)
                var webViewEnvHelper = WebViewEnvHelper.instance
                webViewEnvHelper.writeCookies()
                var voidC =  voidCallback
                if (voidC != null) {
                    voidC.onComplete()
                }
               var authLauncher = AuthLauncher.getInstance()
                authLauncher.reset()
            })
            // Sent from the worker thread right after the main-thread block is posted, without
            // waiting for it to run.
            sendBroadcast("action_on_user_logout")
        }
    }

    private class LogoutCallbackTask(var voidCallback: VoidCallback) : Runnable {
        override fun run() {
            voidCallback.onComplete()
        }
    }

    /**
         * refreshAccessToken
         *
         * @param retryCount
         */
    public fun refreshToken(retryCount: Int, refreshTokenCallback: RefreshTokenCallback?): Boolean {
        var refreshRetryCount = retryCount
        if (refreshRetryCount > 3) {
            refreshRetryCount = 3
        }
        var isSuccess  = Ref.BooleanRef()
        isSuccess.element = false

        run {
            // When no user is stored, the call returns false and posts USER_NOT_LOGIN if a
            // callback was given.
            if (!isLogined()) {
                if (refreshTokenCallback != null) {
                    mainHandler.post(RefreshNotLoginTask(refreshTokenCallback))
                }
            } else {
                RefreshTokenUtils.INSTANCE.refreshAccessToken(refreshRetryCount, RefreshCallback(refreshTokenCallback, isSuccess));
            }
        }
        var success = isSuccess.element
        Logger.info(TAG, "refreshToken isSuccess:" + success)
        return success
    }

    /**
     * Connects RefreshTokenUtils to this object. It writes the outcome into the shared BooleanRef
     * read by refreshToken and passes errors to the caller on the main thread.
     */
    class RefreshCallback(var refreshTokenCallback: RefreshTokenCallback?, var isSuccess: Ref.BooleanRef) :
        RefreshTokenUtils.RefreshTokenCallback {
        override fun onSuccess(loginResult: LoginResult?) {
            isSuccess.element = handleRefreshResult(loginResult, refreshTokenCallback)
        }

        /**
         * The numeric code goes through createRefreshException, e.g. 3 becomes NO_NETWORK and any
         * unlisted code becomes OTHER_REASON, with errorMsg kept.
         */
        override fun onError(errorCode: Int, errorMsg: String?) {
            var rtnCallback = refreshTokenCallback
            if (rtnCallback != null) {
                mainHandler.post(RefreshFailTask(rtnCallback, errorCode, errorMsg))
            }
            isSuccess.element = false
        }

        class RefreshFailTask(var refreshTokenCallback: RefreshTokenCallback, var errorCode: Int, var errorMsg: String?) : Runnable {
            override fun run() {
                var refreshTokenException : RefreshTokenException = createRefreshException(errorCode, errorMsg);
                refreshTokenCallback.onRefreshTokenError(refreshTokenException);
            }
        }

    }

    /**
     * handle RefreshResult
     *
     * @param loginResult
     */
    fun handleRefreshResult(loginResult: LoginResult?, callback: RefreshTokenCallback?): Boolean {
        var isSuccess = false
        var loginUserInfo = loginResult?.convert2LoginUserInfo()

        run {
            if (loginUserInfo != null) {
                if (!loginUserInfo.isValid()) {
                    isSuccess = false
                    if (callback != null) {
                        mainHandler.post(RefreshNotLoginMessageTask(callback))
                    }
                } else {
                    isSuccess = true
                    // The store write alone decides success for a valid user.
                    isSuccess = userStore.updateUserInfo(loginUserInfo)
                    if (isSuccess) {
                        mainHandler.post(RefreshSuccessTask(loginUserInfo, isSuccess, loginResult, callback))
                    } else {
                        isSuccess = false
                        if (callback != null) {
                            mainHandler.post(RefreshTokenInvalidTask(callback))
                        }
                    }
                }

            }
        }

        return isSuccess
    }

    /**
     * Does the same cookie and AppGlobals steps as a login success, but sends its broadcast before
     * notifying the caller.
     */
    class RefreshSuccessTask(var loginUserInfo : LoginUserInfo, var isSuccess: Boolean, var loginResult: LoginResult?, var refreshTokenCallback: RefreshTokenCallback?) :
        Runnable {
        override fun run() {
            var loginResult1 = loginResult
            var loginSession = loginResult1?.loginSession
            if (loginSession != null) {
                CookieUtils.setCookies(loginSession.cookieList)
            }
            var webViewEnvHelper = WebViewEnvHelper.instance
            webViewEnvHelper.writeCookies()

            AppGlobals.setAppChannel(loginUserInfo.sessionInfo?.sid)
            AppGlobals.setAppName(loginUserInfo.baseInfo?.userId!!.toString())

            sendBroadcast("action_on_refreshtoken_sucess")
            var tokenCallback : RefreshTokenCallback? = refreshTokenCallback
            if (tokenCallback != null) {
                tokenCallback.onRefreshTokenSuccess()
            }
        }
    }

    /**
     * Code 1 maps to TOKEN_INVALID, with no message.
     */
    class RefreshTokenInvalidTask(var refreshTokenCallback: RefreshTokenCallback) : Runnable {
        override fun run() {
            var refreshTokenException : RefreshTokenException = createRefreshException(1, null);
            refreshTokenCallback.onRefreshTokenError(refreshTokenException);
        }
    }

    /**
     * Code 2 maps to USER_NOT_LOGIN, with the fixed message "not login".
     */
    class RefreshNotLoginMessageTask(var refreshTokenCallback: RefreshTokenCallback) : Runnable {
        override fun run() {
            var refreshTokenException : RefreshTokenException = createRefreshException(2, "not login");
            refreshTokenCallback.onRefreshTokenError(refreshTokenException);
        }
    }

    /**
     * Builds USER_NOT_LOGIN directly with a null message; it does not go through
     * createRefreshException.
     */
    private class RefreshNotLoginTask(var refreshTokenCallback: RefreshTokenCallback) : Runnable {
        override fun run() {
            var refreshTokenException : RefreshTokenException = RefreshTokenException(RefreshTokenException.Type.USER_NOT_LOGIN, null, null);
            refreshTokenCallback.onRefreshTokenError(refreshTokenException);
        }
    }

    /**
     * Maps an error code to its exception type: 1 token invalid, 2 not logged in,
     * 3 no network, anything else other reason.
     *
     * @param errorCode
     * @param errorMsg
     *
     */
    private fun createRefreshException(errorCode: Int, errorMsg: String?): RefreshTokenException {
        // Starts as OTHER_REASON and is replaced only for codes 1 to 3, so errorCode 7 keeps
        // OTHER_REASON with the caller's message.
        var refreshTokenException = RefreshTokenException(RefreshTokenException.Type.OTHER_REASON, errorMsg, null)
        if (errorCode == 1) {
            refreshTokenException = RefreshTokenException(RefreshTokenException.Type.TOKEN_INVALID, errorMsg, null)
        } else if (errorCode == 2) {
            refreshTokenException = RefreshTokenException(RefreshTokenException.Type.USER_NOT_LOGIN, errorMsg, null)
        } else if (errorCode == 3) {
            refreshTokenException = RefreshTokenException(RefreshTokenException.Type.NO_NETWORK, errorMsg, null)
        }
        return refreshTokenException
    }

    /**
     * Wraps a plain Runnable so it can be submitted to the shared scheduler; the work runs off the
     * calling thread.
     */
    private fun postToWorker(runnable: Runnable) {
        var schedulerFactory = SchedulerFactory.getInstance()
        schedulerFactory.submit(RunnableTask(runnable))
    }

    /**
     * Ignores the task context and always returns null; the wrapped Runnable reports its results
     * through mainHandler.
     */
    class RunnableTask (var runnable: Runnable) : AsyncTasks.Task2<Any?>  {
        override fun run(taskContext: AsyncTasks.TaskContext?): Any? {
            runnable.run();
            return null;
        }
    }

    /**
     * Local to this app's process. If AppGlobals has no context, the broadcast is dropped without
     * an error.
     */
    fun sendBroadcast(actionName: String) {
        var intent  : Intent? = Intent()
        intent!!.setAction(actionName)
        var context = AppGlobals.getAppContext()
        if (context != null) {
            var broadcastManager = LocalBroadcastManager.getInstance(context)
            broadcastManager.sendBroadcast(intent!!)
        }
    }

    /**
     * startSnslogin
     *
     * @param authType
     * @param activity
     * @param snsLoginCallback
     */
    public fun snsLogin(authType: String, activity : Activity, snsLoginCallback : LoginListener) {
        if (H5QuickLoginDTO.AuthType.getAuthType(authType) == null) {
            Logger.info(TAG, "authType is wrong:$authType")
            return
        }
        LoginLauncher.getInstance()
            .startLogin(activity, authType, null, null, snsLoginCallback)
    }

    /**
     * Rewrites WebView cookies once, for the delayed post made in init.
     */
    private class WebViewInitTask(var webViewEnvHelper : WebViewEnvHelper) : Runnable {
        override fun run() {
            this.webViewEnvHelper.writeCookies()
        }
    }

}
