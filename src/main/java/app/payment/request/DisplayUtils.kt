/*
 * Android view helpers that show or hide the soft keyboard through InputMethodManager and convert
 * dp to pixels using the screen density.
 */
package app.payment.request

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object DisplayUtils {

    /**
     * true 时隐藏键盘，false 时切换键盘显示
     */
    @JvmStatic
    fun setKeyboardVisible(activity: Activity?, anyView: View, isVisible: Boolean) {
        if (isVisible) {
            try {
                // Nothing happens when there is no activity or it is finishing, and any exception
                // from the service lookup or the call is swallowed.
                if (activity != null && !activity.isFinishing) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm!!.hideSoftInputFromWindow(anyView.windowToken, 0) // 强制隐藏键盘
                }
            } catch (ignore: Throwable) {
            }
        } else {
            try {
                if (activity != null && !activity.isFinishing) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (ignore: Throwable) {
            }
        }
    }
    /**
     * dp转为px
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        var dp = dp
        try {
            val scale = context.resources.displayMetrics.density
            dp = dp * scale
        } catch (e: Exception) {
        }
        // Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5 + 0.5 = 28
        // px; if the density lookup throws, the dp value is used as the pixel value.
        return (dp + 0.5f).toInt()
    }
}
