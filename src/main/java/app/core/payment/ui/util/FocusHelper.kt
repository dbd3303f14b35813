package app.core.payment.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/** Moves the focus to the first field of a page that shows an error. */
object FocusHelper {
    /**
     * Depth-first in child order; the first EditText with an error ends the walk. A null view or
     * no match gives false.
     */
    fun focusInvalid(view: View?): Boolean {
        if (view is EditText && view.error != null) {
            // Returns requestFocus's result, so a field that cannot take focus does not count, and
            // the walk goes on to the next child.
            return view.requestFocus()
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (focusInvalid(view.getChildAt(i))) return true
            }
        }
        return false
    }
}
