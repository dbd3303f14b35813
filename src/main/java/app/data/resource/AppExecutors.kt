/*
 * Holds disk, network and main-thread executors passed in by a subclass; the nested executor posts
 * each command to the main looper through a Handler.
 */
package app.data.resource

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

abstract class AppExecutors(val diskIO: Executor, val networkIO: Executor, val mainThread: Executor) {

    class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
