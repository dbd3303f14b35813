/*
 * Shows install progress and errors in dialogs on top of the base handleState. It passes no
 * confirm code and no postAction, so sessions that need confirmation are cancelled by the base
 * class and postAction never runs. Pending through installing states show or update a progress
 * dialog, installed and canceled states dismiss it, and failures swap it for an error dialog with
 * retry and OK buttons. Both dialogs live in fields and are created lazily. Their retry and cancel
 * buttons are rebound when the request or session id changes, and every show or dismiss first
 * checks that the activity is alive.
 */
package com.alibaba.aliexpress.featuremanager

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import app.splitinstall.R
import app.splitinstall.SplitInstallRequest
import app.splitinstall.errorCodeToString
import app.splitinstall.statusToString
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

open class DialogInstallPresenter protected constructor(activity: Activity) : AbsFeatureInstallPresenter(activity, null, null) {
    private var dialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null

    override fun onFailure(request: SplitInstallRequest, exception: Exception) {
        super.onFailure(request, exception)
        // Falls back from the presenter's message, to the exception's message, to the generic
        // unknown-error text.
        val errorMessage = getErrorMessage(request, exception) ?:exception.message
        showErrorDialog(request, errorMessage ?: getString(R.string.unknown_error))
    }

    private fun showErrorDialog(request: SplitInstallRequest, message: String){
        // The progress dialog is dismissed first so the error dialog does not appear together with
        // it.
        dismissProgress()
        val dialog = getOrCreateDialog(request)

        dialog.setMessage(message)
        if (!dialog.isShowing && isActivityAlive()) {
            dialog.show()
        }
    }

    open override fun handleState(request: SplitInstallRequest, state: SplitInstallSessionState) {
        super.handleState(request, state)
        // There is no else branch, so statuses such as CANCELING leave both dialogs as they are.
        when (state.status()) {
            SplitInstallSessionStatus.PENDING,
            SplitInstallSessionStatus.DOWNLOADING,
            SplitInstallSessionStatus.DOWNLOADED,
            SplitInstallSessionStatus.INSTALLING -> {
                showProgressDialog(state, request)
            }
            SplitInstallSessionStatus.INSTALLED -> {
                dismissProgress()
            }

            SplitInstallSessionStatus.FAILED -> {
                // Shows the raw status and error-code strings rather than a localized message.
                showErrorDialog(request, statusToString(state.status()) + ":" + errorCodeToString(state.errorCode()))
            }
            SplitInstallSessionStatus.CANCELED -> {
                dismissProgress()
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                //super.handleState() handles this case.
            }
        }
    }

    /**
     * The request the retry button is currently bound to. It starts as null, so a newly built
     * dialog is always rebound once.
     */
    private var lastRequest: SplitInstallRequest? = null
    private fun getOrCreateDialog(request: SplitInstallRequest): AlertDialog {
        if (dialog == null) {
            dialog = AlertDialog.Builder(activity)
                .setNeutralButton(R.string.retry) { di, _ ->
                    featureManager.execute(request)
                    dismissIfAlive(di)
                }
                .setPositiveButton(R.string.ok) { di, _ ->
                    dismissIfAlive(di)
                }
                .setOnDismissListener {
                    // Clearing the field on dismiss makes the next error build a fresh dialog.
                    dialog = null
                }
                .create()
        }
        if(lastRequest != request) {
            lastRequest = request
            dialog!!.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.retry)) { di, _ ->
                featureManager.execute(request)
                dismissIfAlive(di)
            }
        }
        return dialog!!
    }

    /**
     * The session id the cancel button is bound to, compared on every progress update.
     */
    private var lastProgressResId: Int? = null
    private fun getOrCreateProgressDialog(resId: Int):ProgressDialog{
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity).apply {
                isIndeterminate = false
                setCancelable(false)
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            }
        }
        if(lastProgressResId != resId){
            lastProgressResId = resId
            progressDialog!!.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { _, _ ->
                featureManager.installManager.cancelInstall(resId)
                dismissProgress()
            }
        }
        return progressDialog!!
    }

    private fun showProgressDialog(state: SplitInstallSessionState, request: SplitInstallRequest) {
        // Example: 2,000,000 total bytes with 500,000 downloaded gives 25. A zero total gives 0
        // instead of dividing by zero.
        val total = state.totalBytesToDownload().toInt()
        val downloaded = state.bytesDownloaded()
        val progress = if (total != 0) {
            (downloaded.toFloat() / total * 100).toInt()
        } else {
            0
        }
        // max is 100, so progress is a percentage, not a byte count.
        setProgressValue(state.sessionId(), getStatusMessage(state.status(), request), 100, progress)
    }

    private fun setProgressValue(resId:Int, message: String?, max: Int, progress: Int) {
        val dialog = getOrCreateProgressDialog(resId)

        dialog.setMessage(message)
        dialog.max = max
        dialog.progress = progress
        if (!dialog.isShowing && isActivityAlive()) {
            dialog.show()
        }
    }

    private fun dismissProgress() {
        progressDialog?.let {
            dismissIfAlive(it)
            // The field is cleared even when the activity is gone and the dismiss was skipped, so
            // the next update builds a new dialog.
            progressDialog = null
        }
    }

    private fun dismissIfAlive(dialog: DialogInterface) {
        if (isActivityAlive()) {
            dialog.dismiss() 
        }
    }

    private fun isActivityAlive(): Boolean {
        return !activity.isDestroyed && !activity.isFinishing
    }
}
