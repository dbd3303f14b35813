/*
 * Holds the system display's pixel size as a Rect anchored at the origin, measured once when the
 * companion object is first initialized.
 */
package floor.dinamicx.ext

import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics

class ScreenRect {
    companion object {
        val screenRect: Rect

        init {
            val metrics: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
            screenRect = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
    }
}
