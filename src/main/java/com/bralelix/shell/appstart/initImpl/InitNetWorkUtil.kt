/*
 * Wires network-change handling at startup: a listener is added to NetWorkUtil at once, while
 * NetWorkUtil.register is posted to the main looper to run later. On each change the listener
 * clears the DNS cache on the calling thread, then submits one shared task to the scheduler that
 * refreshes it asynchronously, so the clear always happens before the refresh is queued.
 */
package com.bralelix.shell.appstart.initImpl

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.image.dns.DnsCacheManager
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.NetWorkUtil

class InitNetWorkUtil : AeTaggedTask("NetWorkUtil") {

    /**
     * Created on first use by getMainHandler and bound to the main looper, so the delayed runnable
     * runs on the main thread.
     */
    private val mHandler : Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    private class DelayedNetWorkInit(private val application: Application?) : Runnable {

        override fun run() {
            NetWorkUtil.register(application)
        }

    }

    private class ConnectionChangeListener : NetWorkUtil.NetworkChangeListener {
        override fun onNetworkChanged(connectType: NetWorkUtil.ConnectType?, mobileType: NetWorkUtil.MobileNetworkType?) {
            DnsCacheManager.getInstance().clearCache()
            SchedulerFactory.getInstance().submit(ConnectionChangeListener.PostConnectCallback.instance)
        }

        /**
         * Holds no state, so the single companion instance is reused for every network change.
         */
        private class PostConnectCallback private constructor() : AsyncTasks.Task2<Void> {
            override fun run(taskContext: AsyncTasks.TaskContext?): Void? {
                DnsCacheManager.getInstance().refreshAsync()
                return null
            }

            companion object {
                val instance = PostConnectCallback()
            }
        }
    }

    override fun execute2(app: Application?, args: HashMap<String, Any>?) {
        NetWorkUtil.addListener(ConnectionChangeListener())
        // Registration with NetWorkUtil is deferred by six seconds on the main thread
        getMainHandler().postDelayed(DelayedNetWorkInit(app), 6000L)
    }

    fun getMainHandler(): Handler {
        return mHandler.value
    }
}
