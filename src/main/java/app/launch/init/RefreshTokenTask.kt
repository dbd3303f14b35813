/*
 * Launch task that wires the network gateway config to login state. It installs a token-refresh
 * checker, a header provider, a stats hook and a need-login error handler. When the gateway calls
 * isEnabled, the checker asks IUserService for a synchronous refresh, and the callback writes
 * success or failure into the checker's refreshed field, which isEnabled then returns. Failures
 * caused by an invalid token or a logged-out user also open the login page. The header provider
 * adds page, cookie and short-link values as extra request headers, each only when present.
 */
package app.launch.init

import android.app.Application
import android.text.TextUtils
import h.d.j.threading.AELauncherLog
import app.login.callback2.RefreshTokenCallback
import app.monitor.MonitorUtil
import app.monitor.MonitorReporter
import app.net.config2.GatewayConfig
import app.net.header.CommonHeaderUtil
import app.network.engine.BaseEngine
import app.network.engine.ExtraHeaders
import app.network.engine.NetScene
import app.service.ServiceLocator
import app.track.util.TrackUtil
import app.ui.state.ErrorHandlerRegistry
import app.ui.state.NeedLoginErrorHandler
import app.server.model.ApiStatRecord
import app.server.model.RecordListener
import com.welvador.module.myaccount.service.IMyAccountService
import com.oblalio.module.user.service.IUserService
import com.oblalio.module.user.service.exceptions.RefreshTokenException
import com.bralelix.module.launcher.task.AeTaggedTask
import com.welteria.module.traffic.service.IModuleTrafficService

class RefreshTokenTask : AeTaggedTask("GdmRefreshToken") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        // refresh token
        val checker = TokenRefreshChecker(application)
        GatewayConfig.getInstance().setChecker(checker)
        // The account service may be null; the header provider then skips the cookie header.
        val accountService = ServiceLocator.getServiceInstance(IMyAccountService::class.java)
        GatewayConfig.getInstance().setListener(RequestParamsProvider(accountService))
        GatewayConfig.getInstance().setHook(TrackerCallback())
        ErrorHandlerRegistry.getInstance().handler = NeedLoginErrorHandler()
    }

    // Triggers a synchronous token refresh and reports the outcome of the last refresh
    class TokenRefreshChecker(val application: Application?) : GatewayConfig.ChecksEnabled {

        /**
         * Starts false and holds the outcome of the latest callback, so if no callback runs during
         * a check the previous value is returned.
         */
        var refreshed = false

        override fun isEnabled(): Boolean {
            val ss = ServiceLocator.getServiceInstance(IUserService::class.java)
            // With no IUserService registered, no refresh is requested and the stored value is
            // returned unchanged; the 2 is passed through as is.
            ss?.refreshAccessTokenInSyncModeWhenTokenIsInvalid(2, TokenRefreshCallback(ss, this))
            return refreshed
        }

        class TokenRefreshCallback(
            val service: IUserService,
            val checker: TokenRefreshChecker
        ) : RefreshTokenCallback {

            /**
             * Every error logs and clears refreshed; only the two types checked below also open
             * the login page.
             */
            override fun onRefreshTokenError(refreshTokenException: RefreshTokenException) {
                AELauncherLog.Logger.log("GdmRefreshToken", "onRefreshTokenFailed:")
                if ((refreshTokenException.type == RefreshTokenException.Type.TOKEN_INVALID) ||
                    (refreshTokenException.type == RefreshTokenException.Type.USER_NOT_LOGIN)
                ) {
                    // With a null application the login page is not shown, but refreshed is still
                    // cleared.
                    checker.application?.run {
                        service.showLoginPage(this.baseContext, null)
                    }
                }
                checker.refreshed = false
            }

            override fun onRefreshTokenSuccess() {
                AELauncherLog.Logger.log("GdmRefreshToken", "onRefreshTokenSuc")
                checker.refreshed = true
            }
        }
    }

    /**
     * Forwards gateway statistics, successes and failures unchanged to the monitoring reporters.
     */
    class TrackerCallback : RecordListener {

        /**
         * Each stat record, including a null one, goes to the network monitor unchanged.
         */
        override fun onRecord(stat: ApiStatRecord?) {
            MonitorUtil.NetworkMonitor.reportNetworkStat(stat)
        }

        override fun onCommit(module: String?, point: String?, arg: String?) {
            MonitorReporter.AppMonitor.commitSuccessWithArg(module, point, arg)
        }

        override fun onUpload(
            module: String?,
            point: String?,
            arg: String?,
            errorCode: String?,
            errorMsg: String?
        ) {
            MonitorReporter.AppMonitor.alarm(module, point, arg, errorCode, errorMsg)
        }
    }

    inner class RequestParamsProvider(val accountService: IMyAccountService?) :
        NetScene.SceneRequest {
        override fun buildHeaders(
            engine: BaseEngine?,
            request: NetScene?,
            headers: ExtraHeaders.HeaderBuilder
        ) {
            var referer = TrackUtil.currentPage
            // A null or empty page adds neither header; a 150-character page keeps its first 100
            // characters, is then escaped, and the same value goes into both p and scenario.
            if (!referer.isNullOrEmpty()) {
                if (referer.length > 100) {
                    referer = referer.substring(0, 100)
                }
                // Escaping runs after truncation, so the header value can grow past 100
                // characters.
                referer = CommonHeaderUtil.escapeNonAscii(referer)
                headers.add("p", referer)
                headers.add("scenario", referer)
            }

            // A null service, or a null or empty cookie string, adds no ups_d header.
            accountService?.let {
                it.getCookieHeaderString()?.let { upsD ->
                    if (!upsD.isNullOrEmpty()) {
                        headers.add("ups_d", upsD)
                    }
                }
            }

            // A missing traffic service, or a null or empty uid, adds no short-link header.
            ServiceLocator.getServiceInstance(IModuleTrafficService::class.java)?.run {
                getShortLinkUid()?.let {shortLinkUid ->
                    if (!TextUtils.isEmpty(shortLinkUid)) {
                        headers?.add("fx_shortlink_uid", shortLinkUid)
                    }
                }
            }
        }
    }
}
