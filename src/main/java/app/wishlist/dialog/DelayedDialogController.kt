package app.wishlist.dialog

import android.app.Dialog
import android.os.Handler
import android.os.Looper

/**
 * 用于在 指定时间 还没结束后 弹窗显示，且在最小显示时间达标后 弹窗隐藏
 */
class DelayedDialogController(
    private val minDelay: Long = 0,
    private val minShowTime: Long = 300,
    private val createDialog: (() -> Dialog?)?) {

    private val handler = Handler(Looper.getMainLooper())

    private val dismissRunnable = Runnable { dismissDialog() }

    private val showRunnable = Runnable { showDialog() }

    private var dialog: Dialog? = null

    private var dismissScheduled = false

    private var finished = false

    private var showScheduled = false

    // the time when we showed the dialog
    private var shownAtMs: Long = -1

    fun cancel() {
        handler.removeCallbacks(dismissRunnable)
        handler.removeCallbacks(showRunnable)
        dismiss(true)
    }

    /**尝试去隐藏dialog ,可能会延迟一段时间，使得显示时长达到 minShowTime
     *
     * @param forceNow 如果指定 那么可以立即不等待直接 关闭
     */
    @Synchronized
    fun dismiss(forceNow: Boolean = false) {
        finished = true
        // if the dialog is shown but not dismissed (which should be the case if the delay time hasn't passed)
        // then show is scheduled. We just need to cancel that
        handler.removeCallbacks(showRunnable)
        showScheduled = false

        // 之前显示的时间
        val timeShownMs = System.currentTimeMillis() - shownAtMs
        // Negative when the dialog has been up longer than minShowTime; for example, shown 100 ms
        // ago with minShowTime 300 waits 200 ms more.
        val dismissDelay = minShowTime - timeShownMs
        // 默认 只有当达到最小显示时间 才能执行立即隐藏，否则 返回依旧等待 执行隐藏
        if (forceNow || dismissDelay <= 0 || shownAtMs == -1L) {
            val dialog = dialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        } else if (!dismissScheduled) {
            handler.postDelayed(dismissRunnable, dismissDelay)
            dismissScheduled = true
        }
    }

    /**去显示dialog
     */
    @Synchronized
    fun show() {
        // Reset so a dismiss before the delayed show fires closes at once.
        shownAtMs = -1
        finished = false
        // cancel any dismissals that are scheduled, we want to stay on!
        handler.removeCallbacks(dismissRunnable)
        dismissScheduled = false
        // Repeated calls keep the first pending show, so minDelay is counted from the earliest
        // call.
        if (!showScheduled) {
            handler.postDelayed(showRunnable, minDelay)
            showScheduled = true
        }
    }

    private fun dismissDialog() {
        dismissScheduled = false
        shownAtMs = -1
        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun showDialog() {
        showScheduled = false
        // A dismiss that ran before the delay ended suppresses the show.
        if (!finished) {
            if (dialog == null) {
                // The dialog is created lazily and reused; with no creator nothing is shown.
                dialog = if (createDialog != null) createDialog.invoke() else null
            }
            val dialog = dialog
            if (dialog != null) {
                shownAtMs = System.currentTimeMillis()
                dialog.show()
            }
        }
    }

}
