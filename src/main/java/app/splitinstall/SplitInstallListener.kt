package app.splitinstall

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.tasks.Task

/**
 * Told how a feature-module install request goes: session state changes, the install task's success
 * (with the session's state when known), completion and failure.
 */
interface SplitInstallListener {
    fun onStateChanged(request: SplitInstallRequest, state: SplitInstallSessionState)

    /**
     * state is null when the session's state is not known at success; result may be null.
     */
    fun onSuccess(request: SplitInstallRequest, state: SplitInstallSessionState?, result: Any?)

    fun onComplete(request: SplitInstallRequest, task: Task<*>)

    fun onFailure(request: SplitInstallRequest, exception: Exception)
}
