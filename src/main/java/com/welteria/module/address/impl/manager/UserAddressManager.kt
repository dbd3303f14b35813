/*
 * Tracks whether the logged-in user has at least one saved address, loading it in the background
 * and applying it on the main thread. A login broadcast calls loadIfLoggedIn, which submits
 * requestTask to the scheduler; the task posts a success or failure message to a main-looper
 * handler, whose callback either records the result through applyLoaded or resets to INIT. A
 * logout broadcast calls resetAll, which drops queued messages from an earlier load and cancels
 * the pending task. Status keeps a second load from starting while one is running, and
 * isAddressAvailable reads the stored flag only for a logged-in user.
 */
package com.welteria.module.address.impl.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oblalio.module.user.service.IUserService
import com.welteria.module.address.impl.pojo.AddressListResult
import app.base.AppGlobals
import app.util.Logger as AppLogger
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import app.core.service.task.executor.TaskFuture
import app.service.ServiceLocator
import app.address.request2.AddressListRequest

class UserAddressManager private constructor() {

    private val tag: String = "UserAddressManager"
    private var status: Status = Status.INIT
    private var pendingTask: TaskFuture<Int>? = null
    private val defaultHasAddress = true

    /**
     * Clears any load in progress and any queued reply before marking the state LOADED with the
     * given value, so a reply that is already queued is dropped rather than applied over it.
     */
    fun forceUpdate(hasAddress: Boolean) {
        resetAll()
        applyLoaded(hasAddress)
    }

    /**
     * Starts at true, so until a load finishes, and again after logout, a logged-in user is
     * reported as having an address.
     */
    private var hasAddress: Boolean = defaultHasAddress

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_on_user_login" -> loadIfLoggedIn()
                "action_on_user_logout" -> resetAll()
            }
        }
    }

    // 1：请求失败，2：请求成功
    private val messageCallback: Handler.Callback = Handler.Callback { msg ->
        when {
            // Failure, whether from a null result or an exception in requestTask, returns to INIT
            // so a later login broadcast or loadIfLoggedIn call can retry; hasAddress keeps its
            // last value.
            msg?.what == 1 -> {
                resetState()
                true
            }
            msg?.what == 2 -> {
                // A payload that is not an AddressListResult arrives as null, which
                // handleLoadSuccess treats the same as a missing list.
                handleLoadSuccess(msg.obj as? AddressListResult)
                true
            }
            else -> false
        }
    }

    /**
     * Runs on a scheduler thread and does not touch status itself; it hands the outcome to the
     * handler, so status and hasAddress are updated from the callback on the main looper.
     */
    private val requestTask: AsyncTasks.Task2<Int> = object : AsyncTasks.Task2<Int> {
        override fun run(taskContext: AsyncTasks.TaskContext?): Int {
            try {
                val result = AddressListRequest().request()
                if (result != null) {
                    handler.obtainMessage(2, result).sendToTarget()
                } else {
                    handler.obtainMessage(1).sendToTarget()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.obtainMessage(1).sendToTarget()
            }
            return 1
        }
    }

    /**
     * Declared after requestTask but only read when the task runs, by which time construction has
     * finished.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), messageCallback)

    init {
        val filter = IntentFilter().apply {
            addAction("action_on_user_login")
            addAction("action_on_user_logout")
        }
        // Registration happens once, because the only instance is the eagerly created companion
        // singleton.
        LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).registerReceiver(broadcastReceiver, filter)
    }

    companion object {
        val instance: UserAddressManager = UserAddressManager()
    }

    private fun resetState() {
        status = Status.INIT
        pendingTask = null
    }

    private fun handleLoadSuccess(result: AddressListResult?) {
        AppLogger.e(tag, "handleReqSuc")
        val addressList = result?.addressList
        // A missing list falls back to the default true, while a present list gives its emptiness;
        // for example null gives true, an empty list gives false and one entry gives true.
        val hasAddr = if (addressList == null) defaultHasAddress else addressList.isNotEmpty()
        applyLoaded(hasAddr)
    }

    private fun applyLoaded(hasAddr: Boolean) {
        AppLogger.e(tag, "handleUpdateInner, hasAddress:$hasAddr")
        pendingTask = null
        status = Status.LOADED
        hasAddress = hasAddr
    }

    fun loadIfLoggedIn() {
        val userService = ServiceLocator.getServiceInstance(IUserService::class.java)
        if (userService?.isLogined() == true) startLoading()
    }

    private fun startLoading() {
        // Ignores repeated login broadcasts while a request is running; both INIT and LOADED allow
        // a fresh request.
        if (status == Status.LOADING) return
        status = Status.LOADING
        pendingTask = SchedulerFactory.getScheduler().submit(requestTask)
    }

    private fun removePendingMessages() {
        handler.removeMessages(1)
        handler.removeMessages(2)
    }

    private fun resetAll() {
        hasAddress = defaultHasAddress
        status = Status.INIT
        // Removing queued messages keeps an already posted success or failure from being applied
        // after the reset.
        removePendingMessages()
        pendingTask?.let {
            if (!it.isCancelled) it.cancel()
        }
        pendingTask = null
        status = Status.INIT
    }

    private var hasAddressWhenLoggedOut: Boolean = false  // 默认 false
    private var debugMode: Boolean = false
    private var debugHasAddress: Boolean = true

    fun isAddressAvailable(): Boolean {
        if (debugMode) return debugHasAddress
        val userService = ServiceLocator.getServiceInstance(IUserService::class.java)
        // With no user service the logged-out value, false, is reported, the same as for a
        // logged-out user.
        return if (userService == null) hasAddressWhenLoggedOut
               else if (userService.isLogined() == true) hasAddress
               else hasAddressWhenLoggedOut
    }

    private enum class Status { INIT, LOADING, LOADED }
}
