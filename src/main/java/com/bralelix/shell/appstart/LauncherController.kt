/*
 * Singleton that sets up the app-start task scheduler and drives it through the launch phases.
 * initLauncher, called directly or through init, must run first. It installs the runtime,
 * parameter and switch providers, builds a scheduler for the current process name and registers
 * this object for page events. onAppCreated forwards the app-created phase and arms a fallback
 * timer. Event 1005 records the first activity and forwards that phase, while 1006 to 1008
 * unregister and post boot-finished to the main thread. An atomic flag lets boot-finished reach
 * the scheduler once at most, whichever path fires first.
 */
package com.bralelix.shell.appstart

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import app.launch.runtime.DefaultLauncherParamFactory
import app.launch.runtime.DefaultLauncherSwitch
import app.launch.runtime.LaunchRuntimeImpl
import app.launch.scheduler.SchedulerFactory
import app.launch.task.LauncherTaskFactory
import app.launch.tasks.AppTaskProvider
import app.launch.tasks.GeneratorFactory
import app.util.ProcessUtils2
import com.bralelix.component.monitor.launch.AELauncherManager
import com.bralelix.component.performance.DeviceEvaluateManager
import com.bralelix.module.launcher.monitor.AELaunchMonitor
import com.taobao.android.launcher.LaunchScheduler
import com.taobao.android.launcher.common.api.params.LaunchParamProvider
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider
import com.taobao.android.launcher.config.Configuration
import com.taobao.android.launcher.config.Generator
import h.d.j.threading.AELauncherLog
import app.base.framework.component.monitor.LaunchListener

import java.util.concurrent.atomic.AtomicBoolean

object LauncherController : LaunchListener {
    private val TAG = "LauncherController"

    /**
     * Created lazily on the main looper, so every delayed task and BootTask run on the UI thread.
     */
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set by the first notifyBootFinished call and never cleared.
     */
    private val bootFinished = AtomicBoolean(false)

    private var application: Application? = null

    private var generator: Generator<String>? = null

    /**
     * Null until initLauncher runs; each use checks it first, so phase calls made earlier do
     * nothing.
     */
    private var launchScheduler: LaunchScheduler? = null

    // 首页 Activity 名字
    private var firstActivityName: String? = null

    override fun onEvent(code: Int, msg: String, extra: Any?) {
        when (code) {
            1005 -> {
                // A non-null name stops the fallback in onAppCreated, which fires only while this
                // is still null.
                firstActivityName = msg
                // 首页 Activity 已创建
                notifyFirstActivityCreated(null as Context?)
                AELauncherLog.info(TAG, "onFirstActivityCreated: $code $msg")
            }

            1006, 1007, 1008 -> {
                // Unregistering on the first of these codes means later page-loaded events are no
                // longer delivered here.
                AELauncherManager.unregister(this)
                // 首页页面加载完成
                AELauncherLog.info(TAG, "onPageLoaded: $code $msg")

                uiHandler.post(BootTask)

                AELaunchMonitor.commitIfNeeded(5000L, application)
            }
        }
    }

    /**
     * 触发调度器
     */
    fun scheduleLaunch() {
        if (launchScheduler != null) {
            launchScheduler!!.schedule()
        }
    }

    /**
     * 获取首页 Activity 名
     */
    fun getFirstActivityName(): String? {
        return firstActivityName
    }

    fun init(application: Application, currentTime: Long) {
        // Uses a generator built for this application; initLauncher accepts any other generator
        // directly.
        initLauncher(application, currentTime, GeneratorFactory.createGenerator(application))
    }

    fun initLauncher(application: Application, currentTime: Long, generator: Generator<String>) {
        LaunchRuntimeProvider.getInstance().setLaunchRuntime(
            LaunchRuntimeImpl(application,
                application,
                application.getPackageName(),
                currentTime
            )
        )
        LaunchParamProvider.getInstance().setParamFactory(DefaultLauncherParamFactory.INSTANCE)
        LaunchSwitchProvider.getInstance().setLaunchSwitch(DefaultLauncherSwitch.INSTANCE)
        val taskFactory = LauncherTaskFactory()
        val taskProvider = AppTaskProvider()
        val configuration =
            Configuration.Builder(taskFactory, taskProvider, generator)
                .bizSwitch("default")
                .build()
        val factory = SchedulerFactory.instance
        val processName = ProcessUtils2.getProcessName(application)
        launchScheduler = factory.createScheduler(processName, configuration)
        this.generator = generator
        this.application = application
        // 页面状态事件监听
        AELauncherManager.register(this)
    }

    /**
     * Application.onCreate 之后触发
     */
    fun onAppCreated(context: Context) {
        AELauncherLog.info(TAG, "onAppCreated")
        if (launchScheduler != null) {
            val onDemandReceiver = launchScheduler!!.asReceiver()
            if (onDemandReceiver != null) {
                onDemandReceiver.onAppCreated(context);
            }
        }

        // 处理 onFirstActivityCreated 未收到的问题
        postUiDelayed(2000L) { if (getFirstActivityName() == null) {
            if (DeviceEvaluateManager.deviceLevel == 0) {
                ensureBootFinished(context)
            } else if (DeviceEvaluateManager.deviceLevel == 1) {
                postUiDelayed(2000L) {
                    ensureBootFinished(context)
                }
            } else {
                postUiDelayed(4000L) {
                    ensureBootFinished(context)
                }
            }
        }
        }
    }

    /**
     * 通知启动完成 (仅一次)
     */
    fun notifyBootFinished(context: Context?) {
        // getAndSet checks and sets in one atomic step, so BootTask and the fallback timer reach
        // the scheduler once at most. The flag is set even when no scheduler exists yet, so a call
        // before initLauncher uses up the single notification.
        if (bootFinished.getAndSet(true)) {
            return
        }
        if (launchScheduler != null) {
            val onDemandReceiver = launchScheduler!!.asReceiver()
            if (onDemandReceiver != null) {
                onDemandReceiver.onBootFinished();
            }
        }
    }

    private fun ensureBootFinished(context: Context?) {
        if (firstActivityName == null) {
            notifyBootFinished(context)
        }
    }


    /**
     * Has no once-only guard, so every 1005 event forwards the phase again; the context argument
     * is unused.
     */
    fun notifyFirstActivityCreated(context: Context?) {
        if (launchScheduler != null) {
            val onDemandReceiver = launchScheduler!!.asReceiver()
            if (onDemandReceiver != null) {
                onDemandReceiver.onFirstActivityCreated(null);
            }
        }
    }

    private fun postUiDelayed(delay: Long, function: () -> Unit) {
        // getUiHandler returns the lazy handler, which is never null, so the safe call always
        // posts.
        getUiHandler()?.postDelayed(function, delay)
    }

    @JvmName("uiHandlerOrNull")
    private fun getUiHandler(): Handler? {
        return uiHandler
    }

    /**
     * A single shared Runnable that signals boot-finished without a context; posting it more than
     * once is harmless because of the flag.
     */
    private object BootTask : Runnable {
        override fun run() {
            LauncherController.notifyBootFinished(null)
        }
    }
}
