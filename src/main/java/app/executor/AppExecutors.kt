/*
 * Supplies one shared set of executors. Disk work goes to the default priority thread pool at LOW
 * priority and network work goes to the same pool at NORMAL priority. Main-thread work uses the
 * inherited MainThreadExecutor. PriorityExecutor lets the pool be used as a plain Executor by
 * wrapping each Runnable as a Task2. The companion builds the single instance on the first read of
 * instance.
 */
package app.executor

import app.thread.AsyncTasks.Task2
import app.thread.AsyncTasks.TaskContext
import app.thread.PriorityThreadPool
import app.thread.PriorityThreadPoolFactory
import java.util.concurrent.Executor

class AppExecutors(
    diskIO: Executor,
    networkIO: Executor,
    mainThread: Executor
) : app.data.resource.AppExecutors(diskIO, networkIO, mainThread) {
    class PriorityExecutor(
        private val pool: PriorityThreadPool,
        private val priority: PriorityThreadPool.Priority
    ) : Executor {
        /**
         * Turns a Runnable into a Task2. A null runnable is accepted and the task then does
         * nothing. run returns null because Task2 expects a Void? result.
         */
        private class RunnableWrapper<T>(private val runnable: Runnable?) : Task2 {
            override fun run(taskContext: TaskContext): Void? {
                if (runnable != null) runnable.run()
                return null
            }
        }

        override fun execute(command: Runnable?) {
            pool.submit(RunnableWrapper<Any?>(command), priority)
        }
    }

    companion object {
        private var sInstance: AppExecutors? = null
        val instance: AppExecutors
            get() {
                if (sInstance == null) {
                    synchronized(this) {
                        // The check is repeated inside the lock so that two threads that both pass
                        // the outer check build only one instance.
                        if (sInstance == null) {
                            sInstance = AppExecutors(
                                PriorityExecutor(
                                    PriorityThreadPoolFactory.getDefaultThreadPool(),
                                    PriorityThreadPool.Priority.LOW
                                ),
                                PriorityExecutor(
                                    PriorityThreadPoolFactory.getDefaultThreadPool(),
                                    PriorityThreadPool.Priority.NORMAL
                                ),
                                app.data.resource.AppExecutors.MainThreadExecutor()
                            )
                        }
                    }
                }
                return sInstance!!
            }
    }
}
