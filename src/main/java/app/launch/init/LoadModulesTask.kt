/*
 * Launch task that, when it gets an Application, does not load modules inline but schedules a
 * ModuleLoadCallback through SchedulerFactory. The callback builds a Ripper config from the launch
 * runtime's start time and the environment's debug flag. It sets that config on the Ripper
 * singleton, then calls init with the application. The whole load is timed and the record is
 * handed to the launch monitor.
 */
package app.launch.init

import android.app.Application
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import app.env.EnvProvider
import app.env.ProviderRegistry
import app.service.RipperConfig
import app.service.RipperSingleton
import com.bralelix.common.util.TimeTracer
import com.bralelix.module.launcher.monitor.AELaunchMonitor
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider

class LoadModulesTask : AeTaggedTask("LoadModules") {

    init {
        shouldRunImmediately(true)
    }

    override fun execute2(application: Application?, arg: HashMap<String, Any>?) {
        // With a null application nothing is scheduled, so Ripper is never configured or
        // initialized by this task.
        application?.run {
            SchedulerFactory.getInstance().schedule(ModuleLoadCallback<Any>(this))
        }
    }

    class ModuleLoadCallback<T>(private val application: Application) : AsyncTasks.Task2<Any?> {

        override fun run(context: AsyncTasks.TaskContext?): Any? {
            loadModules(context)

            // The callback produces no data; Unit is returned only to satisfy the task's result
            // type.
            return Unit
        }

        @Suppress("UnusedParameter")
        fun loadModules(context: AsyncTasks.TaskContext?) {
            val timeRecord = TimeTracer.start("loadModules")
            val env = ProviderRegistry.getProvider(EnvProvider::class.java)
            // EnvProvider must already be registered; a null or other-typed result makes this cast
            // throw before any timing is recorded.
            val debug = (env as EnvProvider).isDebugEnabled
            val runtime = LaunchRuntimeProvider.getInstance().launchRuntime

            // The config is set on the singleton before init is called on it below.
            RipperSingleton.getInstance().run {
                setConfig(RipperConfig.Builder().run {
                    setStartTime(runtime.startTime)
                    setDebug(debug)
                    build()
                })
            }
            RipperSingleton.getInstance().init(application)

            // Stopping the trace before passing the record on means the monitor receives the
            // finished span.
            TimeTracer.stop(timeRecord)
            AELaunchMonitor.addTimeRecord(timeRecord)
        }
    }

}
