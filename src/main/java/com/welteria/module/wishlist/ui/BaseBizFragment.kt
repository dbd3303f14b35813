/*
 * Gives wishlist fragments a lazily built progress dialog, navigation, event tracking and
 * network-state handling, each handed off to WishModule. showLoading and hideLoading drive the
 * progress controller, which is built on first use from createProgressDialog with the show and
 * dismiss hooks attached. handleNetworkState turns a status into showing or hiding that dialog,
 * then passes the state and activity on to WishModule.dependencies. onDestroy and onDetach cancel
 * the controller only if it already exists, so teardown never creates one.
 */
package com.welteria.module.wishlist.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.spm.SpmPage
import app.data.resource.NetworkState
import app.util.nullsafe.letIfAllNotNull2
import app.wishlist.WishModule
import app.wishlist.dialog.DelayedDialogController
import com.alibaba.arch.Status

abstract class BaseBizFragment : SpmPage() {
    /**
     * Kept as a Lazy field, not just a delegate, so teardown can call isInitialized. The dialog
     * factory returns null while the fragment has no activity.
     */
    private val progressHelperLazy: Lazy<DelayedDialogController> = lazy {
        DelayedDialogController(
            createDialog = {
                val ctx = activity ?: return@DelayedDialogController null
                val dialog = createProgressDialog(ctx)
                dialog?.setOnShowListener { onProgressDialogShow(it) }
                dialog?.setOnDismissListener { onProgressDialogDismiss(it) }
                dialog
            }
        )
    }

    /**
     * Override to supply another dialog. Returning null is allowed by the return type.
     */
    open fun createProgressDialog(context: Context): Dialog? {
        return WishModule.progressDialogFactory.createProgressDialog(context)
    }

    open fun onProgressDialogShow(dialog: DialogInterface) {

    }

    open fun onProgressDialogDismiss(dialog: DialogInterface) {

    }

    open fun showLoading() {
        progressDialogHelper.show()
    }

    open fun hideLoading() {
        progressDialogHelper.dismiss()
    }

    /**
     * Does nothing when the fragment has no context.
     */
    open fun navTo(url: String,
             requestCode: Int? = null,
             extras: Bundle? = null,
             fromSpmUrl: String? = null,
             flags: Int? = null) {
        context?.let {
            WishModule.navigation.navigate(it, url, requestCode, extras, fromSpmUrl, flags)
        }
    }

    override fun needTrack(): Boolean = true

    /**
     * Page name that trackEvent reports. Subclasses override it.
     */
    override fun getPage(): String = "Unknown Page"

    open fun trackEvent(eventId: Int,
                        name: String,
                        params: Map<String, String>) {
        WishModule.tracker.track(eventId, this, name, getPage(), params.toMutableMap())
    }

    /**
     * Copies the pairs into a map and calls the map overload, so trackEvent(1, "click", "a" to
     * "b") sends {a=b}.
     */
    open fun trackEvent(eventId: Int,
                        name: String,
                        vararg params: Pair<String, String>) {
        trackEvent(eventId, name, mutableMapOf<String, String>(*params))
    }

    val progressDialogHelper: DelayedDialogController by progressHelperLazy

    open fun handleNetworkState(networkState: NetworkState?,
                               updateLoading: Boolean) {

        if (updateLoading) {
            // A null state, or any other status, leaves the loading dialog as it is.
            when(networkState?.status) {
                Status.RUNNING -> showLoading()
                Status.SUCCESS, Status.ERROR -> hideLoading()
                else -> {}
            }
        }

        // Runs whether or not updateLoading is set, but only when both the state and the activity
        // are non-null.
        letIfAllNotNull2(networkState, activity) { ne, activity ->
            WishModule.dependencies.handleNetworkState(activity, ne)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking first avoids building the controller just to cancel it.
        if (progressHelperLazy.isInitialized()) {
            progressDialogHelper.cancel()
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (progressHelperLazy.isInitialized()) {
            progressDialogHelper.cancel()
        }
    }
}
