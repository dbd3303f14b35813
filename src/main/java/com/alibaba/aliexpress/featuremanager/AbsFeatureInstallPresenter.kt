/*
 * Shows split-install progress for an activity and decides what happens at each session state.
 * onStateChanged handles each update at once, or, while the lifecycle is paused, keeps only the
 * latest one and replays it in onResume. handleState opens the confirmation dialog once per
 * request when a confirm request code is given, and otherwise cancels the session. Installed
 * states, failures and zero-session successes run the optional postAction. The host must call
 * registerObserver for pausing to work, and must forward its activity result to
 * handleConfirmResult, which clears currentRequest.
 */
package com.alibaba.aliexpress.featuremanager

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.splitinstall.R
import app.splitinstall.SplitInstallListener
import app.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.Task

abstract class AbsFeatureInstallPresenter(
    val activity: Activity,
    val confirmRequestCode: Int?,
    val postAction: ((SplitInstallRequest) -> Unit)?
) : SplitInstallListener, LifecycleObserver {

    /**
     * Set only when a confirmation dialog is launched, and reset to null by handleConfirmResult.
     */
    var currentRequest: SplitInstallRequest? = null
    private var paused = false
    /**
     * Holds at most one update, so a newer state received while paused overwrites an older one and
     * only the latest is replayed.
     */
    private var pendingStateUpdate: Pair<SplitInstallRequest, SplitInstallSessionState>? = null

    val featureManager by lazy {
        FeatureManager.getInstance(activity)
    }

    override fun onStateChanged(
        request: SplitInstallRequest,
        state: SplitInstallSessionState
    ) {
        // paused only changes if registerObserver attached this presenter to a lifecycle; without
        // that, every state is handled immediately.
        if (paused) {
            pendingStateUpdate = Pair(request, state)
        } else {
            handleState(request, state)
        }
    }

    /**
     * The request is ignored here, so the cancellation text is shown whatever was being installed.
     */
    open fun showToast(request: SplitInstallRequest?) {
        Toast.makeText(activity, R.string.install_canceled, Toast.LENGTH_LONG).show()
    }

    /**
     * Any result other than RESULT_CANCELED counts as confirmed. Clearing the accepted flag lets a
     * later confirmation state for the same request open the dialog again.
     */
    open fun handleConfirmResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_CANCELED) {
            showToast(currentRequest)
            currentRequest?.progress?.installedModules = 3
        } else {
            currentRequest?.progress?.installedModules = 2
        }
        currentRequest?.setAccepted(false)
        currentRequest = null
    }

    open fun handleState(
        request: SplitInstallRequest,
        state: SplitInstallSessionState
    ) {
        if (state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
            // Set before branching, so it is also set when the session is about to be cancelled.
            request.progress.installedModules = 1
            if (this.confirmRequestCode != null) {
                // The accepted flag stops a second dialog when repeated confirmation states arrive
                // before the result comes back.
                if (!request.isAccepted) {
                    request.setAccepted(true)
                    currentRequest = request
                    featureManager.installManager.startConfirmationDialogForResult(
                        state, activity,
                        this.confirmRequestCode
                    )
                }
            } else {
                // Without a request code no result could be received, so a session that needs
                // confirmation is cancelled instead.
                featureManager.installManager.cancelInstall(state.sessionId())
            }
        } else if (state.status() == SplitInstallSessionStatus.INSTALLED) {
            postAction?.invoke(request)
        }
    }

    override fun onFailure(request: SplitInstallRequest, exception: Exception) {
        // postAction runs on failure too, so callbacks must check the request themselves rather
        // than assume success.
        postAction?.invoke(request)
    }

    override fun onSuccess(request: SplitInstallRequest, state: SplitInstallSessionState?, result: Any?) {
        // A zero session id is the case getRequestMessage reports as installed. Only then does
        // postAction run here; other successes wait for the INSTALLED state.
        if (request.sessionId == 0) {
            postAction?.invoke(request)
        }
    }

    fun registerObserver(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Module titles win over languages, and modules with no titled feature are dropped. For
     * example, one title gives "Camera", two give "[Camera, Chat]" through List.toString, and no
     * titles at all give "[]".
     */
    fun formatSplitNames(request: SplitInstallRequest): String {
        val splitNames = if (request.moduleNames.isNotEmpty()) {
            request.moduleNames
                .map { featureManager.getFeature(it)?.title }
                .filterNotNull()
        } else {
            request.languages
        }

        return if (splitNames.size == 1) {
            splitNames[0]
        } else {
            splitNames.toString()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        paused = false

        pendingStateUpdate?.let {
            // Cleared before handling so the same update is never replayed twice.
            pendingStateUpdate = null
            handleState(
                it.first,
                it.second
            )
        }
    }

    open fun getStatusMessage(
        status: Int,
        request: SplitInstallRequest
    ): String? {
        // DOWNLOADED shares the downloading text. REQUIRES_USER_CONFIRMATION and any unlisted
        // status give null.
        return when (status) {
            SplitInstallSessionStatus.PENDING -> {
                return getFormattedString(
                    R.string.install_pending,
                    formatSplitNames(request)
                )
            }
            SplitInstallSessionStatus.DOWNLOADING,
            SplitInstallSessionStatus.DOWNLOADED -> {
                getFormattedString(R.string.downloading, formatSplitNames(request))
            }
            SplitInstallSessionStatus.INSTALLING -> {
                getFormattedString(R.string.installing, formatSplitNames(request))
            }
            SplitInstallSessionStatus.INSTALLED -> {
                getFormattedString(R.string.installed, formatSplitNames(request))
            }
            SplitInstallSessionStatus.FAILED -> {
                getFormattedString(R.string.install_failed, formatSplitNames(request))
            }
            SplitInstallSessionStatus.CANCELING, SplitInstallSessionStatus.CANCELED -> {
                getString(R.string.install_canceled)
            }
            else -> null
        }
    }

    fun getErrorMessage(request: SplitInstallRequest, e: Exception): String? {
        // Network errors take precedence over the instant and splits flags, and the instant flag
        // is checked before the splits flag.
        return if (e is SplitInstallException && e.errorCode == SplitInstallErrorCode.NETWORK_ERROR) {
            getString(R.string.network_error)
        } else {
            if (request.isInstantInstall) {
                getFormattedString(R.string.instant_install_failed, formatSplitNames(request))
            } else {
                if (request.isSplitsEnabled) {
                    getFormattedString(R.string.splits_install_failed, formatSplitNames(request))
                } else {
                    getFormattedString(R.string.install_failed, formatSplitNames(request))
                }
            }
        }
    }

    fun getRequestMessage(request: SplitInstallRequest): String? {
        // The same precedence as getErrorMessage applies, with a zero session id reported as
        // already installed.
        return if (request.sessionId == 0) {
            getFormattedString(R.string.installed, formatSplitNames(request))
        } else {
            if (request.isInstantInstall) {
                getFormattedString(R.string.instant_install_requested, formatSplitNames(request))
            } else {
                if (request.isSplitsEnabled) {

                    getFormattedString(R.string.splits_install_requested, formatSplitNames(request))
                } else {
                    getFormattedString(R.string.installing, formatSplitNames(request))
                }
            }
        }
    }

    fun getString(@StringRes resId: Int): String {
        return activity.getString(resId)
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return activity.getString(resId, *formatArgs)
    }

    override fun onComplete(request: SplitInstallRequest, task: Task<*>) {

    }
}
