/*
 * Supplies the launcher framework's ILaunchRuntime with this app's context, application, version,
 * process name, channel id and start time, either passed in at construction or read through helper
 * utilities. Several answers are fixed constants rather than measured: not debuggable, first
 * launch, full new install, a device score of 60 and a fixed package tag. Login state is asked of
 * the registered auth provider on each call.
 */
package app.launch.runtime

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.env.ProviderRegistry as RuntimeManager
import app.info.Globals
import app.util.AndroidUtil
import app.util.Logger
import app.util.ProcessUtils
import com.bralelix.framework.auth.env.IAuthEnv
import com.taobao.android.launcher.common.api.OnDemandReceiver
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime
import com.taobao.android.launcher.common.api.runtime.LoginState

class LaunchRuntimeImpl(
    private val mContext: Context,
    private val mApp: Application,
    private val mPacckageName: String,
    private val mStartTime: Long
) : ILaunchRuntime {

    private val mHandler = Handler(Looper.getMainLooper())

    override fun getContext(): Context = mContext

    override fun getApplication(): Application = mApp

    override fun getAppVersion(): String = AndroidUtil.getVerName(mContext)

    /**
     * A missing provider or a null result counts as not logged in; if the lookup throws, the
     * LoginState is returned with its default login flag.
     */
    override fun getLoginState(): LoginState {
        val state = LoginState()
        try {
            state.isLogin = RuntimeManager.getProvider(IAuthEnv::class.java)?.isLogined() ?: false
        } catch (e: Exception) {
            Logger.debug("AELaunchRuntime", "")
        }
        return state
    }

    /**
     * A new no-op receiver is created on every call.
     */
    override fun getOnDemandReceiver(): OnDemandReceiver = NoOpOnDemandReceiver()

    override fun getPackageName(): String = mApp.packageName

    override fun getProcessName(): String = ProcessUtils.myProcessName(mContext)

    override fun getStartTime(): Long = mStartTime

    override fun getTTID(): String = Globals.Channel.getTTID()

    override fun getPackageTag(): String = "AEApp"

    override fun isDebuggable(): Boolean = false

    override fun isFirstLaunch(): Boolean = true

    override fun isFullNewInstall(): Boolean = true

    override fun getDeviceScore(): Int = 60

    override fun postUIDelayedTask(runnable: Runnable?, delay: Long) {

    }

    override fun postUITask(runnable: Runnable?) {

    }

    override fun sendBroadcast(intent: Intent?) {

    }
}
