/*
 * Hides the soft keyboard for an activity by giving its decor view's window token to the input
 * method service, and does nothing if that service is unavailable.
 */
package app.search.util

import android.app.Activity
import android.view.inputmethod.InputMethodManager

class KeyboardUtil {
    companion object {
        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
            }
        }
    }
}
