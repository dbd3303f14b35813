package h.d.j.threading

import android.util.Log

/**
 * Log of the launcher: every line goes to logcat under the launcher tag.
 */
object AELauncherLog {
    private const val TAG = "AELauncher"

    @JvmStatic
    fun info(tag: String, msg: String) {
        // Every line goes under the single launcher tag; the caller's tag only prefixes the
        // message.
        Log.i(TAG, "$tag: $msg")
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(TAG, "$tag: $msg")
    }

    object Logger {
        @JvmStatic
        fun log(tag: String, msg: String) {
            info(tag, msg)
        }
    }
}
