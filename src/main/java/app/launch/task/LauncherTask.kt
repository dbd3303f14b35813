/*
 * Wraps each launcher job task so that its run is timed, and its failures are caught, logged and
 * passed to the launch monitor instead of propagating. LauncherTaskFactory creates these wrappers.
 */
package app.launch.task

import h.d.j.threading.AELauncherLog
import com.bralelix.common.util.TimeTracer
import com.bralelix.module.launcher.monitor.AELaunchMonitor
import com.taobao.android.job.core.task.DelegateTask
import com.taobao.android.job.core.task.ExecutionResults
import com.taobao.android.job.core.task.Task

class LauncherTask(
    task: Task<String, Void>
) : DelegateTask<String, Void>(task) {

    override fun intercept(results: ExecutionResults<String, Void>?): Boolean {
        return super.intercept(results)
    }

    override fun execute(): Void? {
        AELauncherLog.info("AELauncherTask", "Executing task: ${id}")
        val record = TimeTracer.start(targetTask.id)
        // A throwable from the wrapped task falls through to return null, and the finally block
        // stops and reports the timing record whether the task succeeded or failed.
        try {
            return targetTask.execute()
        } catch (t: Throwable) {
            AELaunchMonitor.addError(targetTask.id to t.localizedMessage)
            reportFailure(t)
        } finally {
            TimeTracer.stop(record)
            AELaunchMonitor.addTimeRecord(record)
        }
        return null
    }

    fun reportFailure(throwable: Throwable) {
        throwable.printStackTrace()
        AELauncherLog.error("AELauncherTask", "Execute task ${id} failed with exception: ${throwable.stackTrace.contentToString()}")
    }
}
