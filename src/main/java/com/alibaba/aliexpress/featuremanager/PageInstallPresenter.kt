/*
 * Shows the install progress of a split-install request on an activity's progress bar, percentage
 * text, message view and retry button. It does this through callbacks overridden from
 * AbsFeatureInstallPresenter. Every callback ends in updateViews, which shows or hides each
 * widget. Progress values pass through a Choreographer-driven AnimatedValue that eases the bar
 * from the last shown value to the new one over one second. The views are looked up in property
 * initializers, so the activity's layout with these ids must be set before construction. The retry
 * click listener is cached per request.
 */
package com.alibaba.aliexpress.featuremanager

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import app.splitinstall.R
import app.splitinstall.SplitInstallRequest
import kotlin.math.max
import kotlin.math.min

open class PageInstallPresenter @JvmOverloads constructor(
    activity: Activity,
    confirmRequestCode: Int? = null,
    postAction: ((request: SplitInstallRequest) -> Unit)? = null
) : AbsFeatureInstallPresenter(activity, confirmRequestCode, postAction) {

    private companion object {
        /**
         * Download progress fills [0, 90] of the bar; 100 is shown once the feature is installed.
         */
        private const val DOWNLOAD_TOTAL = 90F
    }

    /**
     * Registers with the lifecycle only when the activity is a LifecycleOwner; for any other
     * activity nothing is registered.
     */
    init {
        (activity as? LifecycleOwner)?.lifecycle?.let { registerObserver(it) }
    }

    private val progressBar: ProgressBar = activity.findViewById(R.id.progress_bar)

    private val messageView: TextView = activity.findViewById(R.id.text)

    private val retryButton: Button = activity.findViewById(R.id.button)

    private val progressText: TextView = activity.findViewById(R.id.progress_text)

    /**
     * The fixed target 100 is special: setTarget(100) jumps straight to 100 without animating,
     * while any other value animates from the value currently shown.
     */
    private val progressAnimator: AnimatedValue<Int> = PercentAnimatedValue(100, this)

    private var retryListener: View.OnClickListener? = null
    /**
     * The request that retryListener was built for, compared by equality to decide whether the
     * cached listener can be reused.
     */
    private var lastRequest: SplitInstallRequest? = null

    override fun showToast(request: SplitInstallRequest?) {
        // Shows the failure text with a retry button and hides the progress widgets.
        updateViews(request, null, getString(R.string.feature_install_failed), true)
    }

    override fun onFailure(request: SplitInstallRequest, e: Exception) {
        super.onFailure(request, e)
        updateViews(request, null, getErrorMessage(request, e), true)
    }

    override fun onSuccess(request: SplitInstallRequest, splitInstallSessionState: SplitInstallSessionState?, data: Any?) {
        super.onSuccess(request, splitInstallSessionState, data)
        // Instant installs, split-enabled requests and requests with session id 0 get only a
        // message. Otherwise progress comes from the session state, and nothing changes when that
        // state is null.
        if (request.isInstantInstall || request.isSplitsEnabled || request.sessionId == 0) {
            updateViews(request, null, getRequestMessage(request), false)
        } else splitInstallSessionState?.let {
            updateViews(request, toProgress(it), getRequestMessage(request), false)
        }
    }

    override fun handleState(request: SplitInstallRequest, state: SplitInstallSessionState) {
        super.handleState(request, state)
        // Statuses not listed here leave the views as they are.
        when (val sessionStatus = state.status()) {
            SplitInstallSessionStatus.PENDING, SplitInstallSessionStatus.DOWNLOADING, SplitInstallSessionStatus.INSTALLING, SplitInstallSessionStatus.DOWNLOADED -> {
                updateViews(request, toProgress(state), getStatusMessage(sessionStatus, request), false)
            }
            SplitInstallSessionStatus.INSTALLED -> {
                // 100 equals the animator's fixed target, so the bar and text jump to 100 at once.
                updateViews(request, 100, getStatusMessage(sessionStatus, request), false)
            }
            SplitInstallSessionStatus.FAILED -> {
                updateViews(request, null, getStatusMessage(sessionStatus, request), true)
            }
            SplitInstallSessionStatus.CANCELED -> {
                updateViews(request, null, getStatusMessage(sessionStatus, request), true)
            }
        }
    }

    private fun toProgress(state: SplitInstallSessionState): Int {
        // Scales the downloaded fraction into 0..90. For example, 45 of 100 bytes gives 0.45 * 90
        // = 40.5, truncated to 40.
        return (state.bytesDownloaded().toFloat().div(state.totalBytesToDownload()) * DOWNLOAD_TOTAL).toInt()
    }

    private class PercentAnimatedValue(target: Int, private val presenter: PageInstallPresenter) : AnimatedValue<Int>(target) {

        override fun computeValue(progress: Double): Int? {
            // Linear interpolation rounded by adding 0.5. A missing start counts as 0, and a
            // missing end falls back to the start. For example, 20 to 60 at progress 0.5 gives 10
            // + 30 + 0.5 = 40.5, which becomes 40.
            return ((fromValue ?: 0) * (1 - progress) + (toValue ?: fromValue ?: 0) * progress + 0.5F).toInt()
        }

        @SuppressLint("SetTextI18n")
        override fun onValueChanged(from: Int?, to: Int?) {
            // A null value is shown as 0 on both the text and the bar.
            presenter.progressText.text = "${to ?: 0}%"
            presenter.progressBar.progress = to ?: 0
        }
    }

    /**
     * A null progress hides the bar and text, and a null message hides the message view. Retry
     * decides whether the button is shown; hiding it leaves its last click listener attached.
     */
    private fun updateViews(request: SplitInstallRequest?, progress: Int?, message: String?, retry: Boolean) {
        if (progress == null) {
            progressBar.visibility = View.GONE
            progressText.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
            progressText.visibility = View.VISIBLE
            progressAnimator.setTarget(progress)
        }
        if (message == null) {
            messageView.visibility = View.GONE
        } else {
            messageView.visibility = View.VISIBLE
            messageView.text = message
        }
        if (retry) {
            retryButton.visibility = View.VISIBLE
            // With a null request the listener is null, which clears the click handler.
            retryButton.setOnClickListener(getRetryListener(request))
        } else {
            retryButton.visibility = View.GONE
        }
    }

    private fun getRetryListener(request: SplitInstallRequest?): View.OnClickListener? {
        if (request == null) return null
        // Builds a new listener only when none is cached or the request differs from the one it
        // was built for.
        if (retryListener == null || lastRequest != request) {
            retryListener = View.OnClickListener {
                featureManager.execute(request)
                // After re-running the request, shows progress 0 with the installing message and
                // hides the retry button.
                updateViews(null, 0, getFormattedString(R.string.feature_installing, formatSplitNames(request)), false)
            }
            lastRequest = request
        }
        return retryListener
    }

    /**
     * Per-frame animation between two values, driven by Choreographer frame callbacks. The default
     * duration is 1_000_000_000 ns, one second. Choreographer.getInstance needs a thread with a
     * Looper.
     */
    private abstract class AnimatedValue<T>(val target: T, private val duration: Long = 1_000_000_000) : Choreographer.FrameCallback {
        /** The value this animation starts from; may be null */
        var fromValue: T? = null
            private set

        /** The value this animation is animating to; may be null */
        var toValue: T? = null
            private set

        /** The last value set whilst animating */
        private var currentValue: T? = null

        private var running: Boolean = false

        private val choreographer: Choreographer = Choreographer.getInstance()
        /**
         * Both timestamps use -1 to mean not yet recorded.
         */
        private var startTimeNanos: Long = -1
        private var lastFrameTimeNanos: Long = -1

        override fun doFrame(frameTimeNanos: Long) {
            // Until a frame has run, setTarget copies -1 here, so the first frame becomes the
            // start. Later retargets start at the previous frame's time: with the last frame at
            // 5.000 s and the next at 5.016 s, progress is 0.016.
            if (startTimeNanos < 0) startTimeNanos = frameTimeNanos
            var progress = (frameTimeNanos - startTimeNanos) * 1.0 / duration //浮点类型除法
            // Clamps progress to [0, 1].
            progress = max(0.0, min(progress, 1.0))
            applyValue(computeValue(progress))
            // Posts again until progress reaches 1, then clears running so that the next setTarget
            // posts a fresh callback.
            if (progress < 1.0) choreographer.postFrameCallback(this)
            else running = false
            lastFrameTimeNanos = frameTimeNanos
        }

        fun setTarget(newTarget: T) {
            // Compares against the constructor's target, not the current value. A match shows it
            // immediately and cancels any pending frame.
            if (target == newTarget) {
                currentValue = target
                applyValue(currentValue)
                choreographer.removeFrameCallback(this)
                running = false
            } else {
                // Starts from whatever was last shown, including a value from part way through an
                // animation.
                fromValue = currentValue
                toValue = newTarget
                startTimeNanos = lastFrameTimeNanos
                // Posts only when idle; a callback already in flight picks up the new from and to
                // values on its next frame.
                if (!running) {
                    running = true
                    choreographer.postFrameCallback(this)
                }
            }
        }

        abstract fun computeValue(progress: Double): T?

        abstract fun onValueChanged(from: T?, to: T?)

        open fun applyValue(value: T?) {
            val from = currentValue
            // Records the new value before notifying, so the listener receives the previous value
            // as from.
            currentValue = value
            onValueChanged(from, value)
        }
    }
}
