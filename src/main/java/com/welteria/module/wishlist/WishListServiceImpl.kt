/*
 * Sends wishlist add and remove requests for one or many item ids, shows a progress dialog while
 * each request is pending, and turns the response into a success or error call on the caller's
 * callback. handle sorts the three ApiResponse kinds, and handleMessage shows a toast or an alert
 * for a server message that is not marked successful and decides whether it still counts as
 * success. Every success first runs notifyChanged, which calls the listeners kept in the companion
 * object. Those listeners are shared by all instances and are meant to be used from the main
 * thread.
 */
package com.welteria.module.wishlist

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.annotation.MainThread
import app.data.resource.ApiEmptyResponse
import app.data.resource.ApiErrorResponse
import app.data.resource.ApiResponse
import app.data.resource.ApiSuccessResponse
import app.service.ServiceLocator
import app.wishlist.ItemActions
import app.wishlist.ItemActionsBase
import app.wishlist.StringResIds
import app.wishlist.WishModule
import app.wishlist.dialog.DelayedDialogController
import app.wishlist.util.getString
import com.bralelix.service.nav.Nav
import com.oblalio.module.user.service.IUserService
import com.welteria.common.uikit.AlkAlertDialogBuilder
import com.welteria.module.wishlist.api.GundamWishSource
import com.welteria.module.wishlist.vo.Message

internal class WishListServiceImpl : WishListService() {

    /**
     * Built on first use from WishModule.apiClient, so that client must be ready before the first
     * add or remove call.
     */
    private val source by lazy { GundamWishSource(WishModule.apiClient) }

    override fun init(application: Application) {}

    private fun getNetworkError(e: Throwable) = WishModule.dependencies.toNetworkError(e)

    /**
     * errorTip is the string resource shown when a failed server message carries no text of its
     * own.
     */
    private fun handle(
        resp: ApiResponse<Message>,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (String?, String?) -> Unit,
        errorTip: Int,
    ) {
        when (resp) {
            is ApiEmptyResponse -> {
                // An empty response carries neither a code nor a message, so the error callback
                // gets two nulls.
                onError(null, null)
            }
            is ApiErrorResponse -> {
                // The exception first goes to the module's error handler, then is converted for
                // the callback. The response's own message wins over the converted one, so a null
                // resp.message falls back to networkError.errorMessage.
                resp.exception?.let { handleNetworkState(it, activity) }
                val networkError = resp.exception?.let(::getNetworkError)
                onError(
                    networkError?.errorCode,
                    resp.message ?: networkError?.errorMessage
                )
            }
            is ApiSuccessResponse -> {
                // A message marked successful shows no UI. Otherwise handleMessage shows feedback
                // and may still report success.
                if (resp.data.success) {
                    onSuccess()
                } else if (handleMessage(resp.data, activity, errorTip)) {
                    onSuccess()
                } else {
                    onError(resp.data.errorCode, resp.data.errorMessage)
                }
            }
        }
    }

    // Shows feedback for the server message; returns true when the result counts as a success.
    private fun handleMessage(
        message: Message,
        activity: Activity,
        errorTip: Int = StringResIds.defaultErrorTip,
    ): Boolean {
        // Every branch shows its UI and then returns the same test. Only a success flag or the
        // code FIRST_ADD_ON_UNLOGGED counts as success, so that code reports success to the caller
        // after the login prompt is shown.
        when (message.errorCode) {
            "FAIL_SYS_REMOVE_FAIL", "FAIL_SYS_ADD_FAIL" -> {
                Toast.makeText(
                    activity,
                    message.errorMessage ?: getString(errorTip),
                    Toast.LENGTH_SHORT,
                ).show()
                return message.success || message.errorCode == "FIRST_ADD_ON_UNLOGGED"
            }
            "FIRST_ADD_ON_UNLOGGED", "FAIL_BIZ_ADD_UNLOGGED_EXCEEDED" -> {
                // The positive button does nothing if ServiceLocator returns no IUserService.
                AlkAlertDialogBuilder(activity)
                    .setTitle(message.errorTitle)
                    .setMessage(message.errorMessage)
                    .apply { setButtonOrientation(0) }
                    .setPositiveButtonRes(StringResIds.loginButton) { _, _ ->
                        ServiceLocator.getServiceInstance(IUserService::class.java)
                            ?.showLoginPage(activity, null)
                    }
                    .apply { setNegativeButtonRes(android.R.string.cancel, null) }
                    .show()
                return message.success || message.errorCode == "FIRST_ADD_ON_UNLOGGED"
            }
            "FAIL_BIZ_ADD_LOGGED_EXCEEDED" -> {
                // This branch offers a button that opens the wishlist page through Nav, with the
                // buttons laid out in orientation 1 rather than 0.
                AlkAlertDialogBuilder(activity)
                    .setTitle(message.errorTitle)
                    .setMessage(message.errorMessage)
                    .apply { setButtonOrientation(1) }
                    .setPositiveButtonRes(StringResIds.viewWishListButton) { _, _ ->
                        Nav.from(activity).toUri("https://www.shop.example/wishlist.html")
                    }
                    .apply { setNegativeButtonRes(android.R.string.cancel, null) }
                    .show()
                return message.success || message.errorCode == "FIRST_ADD_ON_UNLOGGED"
            }
            else -> {
                // An unknown code on a successful message shows nothing. A failed message gets a
                // toast with the server text, or with errorTip when there is none.
                if (!message.success) {
                    Toast.makeText(
                        activity,
                        message.errorMessage ?: getString(errorTip),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                return message.success || message.errorCode == "FIRST_ADD_ON_UNLOGGED"
            }
        }
    }

    private fun handleNetworkState(throwable: Throwable, activity: Activity) {
        WishModule.dependencies.handleError(activity, throwable)
    }

    /**
     * The controller receives a dialog factory rather than a dialog, and every request path
     * cancels it when the response arrives.
     */
    private fun showLoading(activity: Activity): DelayedDialogController {
        return DelayedDialogController(createDialog = {
            WishModule.progressDialogFactory.createProgressDialog(activity)
        }).also { it.show() }
    }

    override fun addItem(activity: Activity, itemId: Long, callback: ItemActions) {
        val loading = showLoading(activity)
        // The pending request holds the callback until its answer: callers hand in a new callback
        // that nothing else refers to.
        source.addItem(itemId) {
            // The progress dialog is cancelled before handle, so it is gone before any toast or
            // alert appears.
            loading.cancel()
            handle(it, activity, {
                // Listeners are notified before the caller's callback runs.
                this.notifyChanged()
                callback.addItem(itemId)
            }, { code, msg ->
                callback.addItem(itemId, code, msg)
            }, StringResIds.addFailedTip)
        }
    }

    /**
     * One request covers the whole list, and the callback receives the same list on either
     * outcome.
     */
    override fun addItems(activity: Activity, itemIds: List<Long>, callback: ItemActions) {
        val loading = showLoading(activity)
        source.addItems(itemIds) {
            loading.cancel()
            handle(it, activity, {
                this.notifyChanged()
                callback.addItems(itemIds)
            }, { code, msg ->
                callback.addItems(itemIds, code, msg)
            }, StringResIds.addFailedTip)
        }
    }

    /**
     * Removal follows the add flow but uses removeFailedTip as the fallback text.
     */
    override fun removeItem(activity: Activity, itemId: Long, callback: ItemActionsBase) {
        val loading = showLoading(activity)
        source.removeItem(itemId) {
            loading.cancel()
            handle(it, activity, {
                this.notifyChanged()
                callback.removeItem(itemId)
            }, { code, msg ->
                callback.removeItem(itemId, code, msg)
            }, StringResIds.removeFailedTip)
        }
    }

    override fun removeItems(activity: Activity, itemIds: List<Long>, callback: ItemActionsBase) {
        val loading = showLoading(activity)
        source.removeItems(itemIds) {
            loading.cancel()
            handle(it, activity, {
                this.notifyChanged()
                callback.removeItems(itemIds)
            }, { code, msg ->
                callback.removeItems(itemIds, code, msg)
            }, StringResIds.removeFailedTip)
        }
    }

    companion object {
        /**
         * Stays null until the first addListener call. It lives in the companion, so every
         * instance notifies the same listeners.
         */
        private var listeners: MutableList<() -> Unit>? = null

        @MainThread
        fun addListener(listener: () -> Unit) {
            val listeners = listeners ?: ArrayList()
            // A listener already in the list is not added again, so registering the same reference
            // twice still calls it once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            Companion.listeners = listeners
        }

        @MainThread
        fun removeListener(listener: () -> Unit) {
            // Does nothing when no listener was ever added.
            listeners?.remove(listener)
        }
    }

    @MainThread
    override fun notifyChanged() {
        // Listeners run one after another on the calling thread, in the order they were added.
        listeners?.forEach { it.invoke() }
    }
}
