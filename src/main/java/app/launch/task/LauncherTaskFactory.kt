/*
 * Hands the job framework a LauncherTask wrapper for every task it runs.
 */
package app.launch.task

import com.taobao.android.job.core.task.Task
import com.taobao.android.job.core.task.TaskFactory

class LauncherTaskFactory : TaskFactory<String, Void> {

    override fun newRunner(task: Task<String, Void>): Task<String, Void> = LauncherTask(task)
}
