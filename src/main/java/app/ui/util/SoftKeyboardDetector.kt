package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells a listener when the soft keyboard of an activity's window shows or hides (the visible
 * part of the window shrinks by more than a quarter of its height).
 */
object SoftKeyboardDetector {

    interface KeyboardListener {
        fun onKeyboardEvent(isShow: Boolean)
    }

    /** Stops the detection when executed. */
    fun interface Registration {
        fun execute()
    }

    fun register(context: Context, listener: KeyboardListener): Registration? {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        val root = (c as? Activity)?.window?.decorView ?: return null
        var shown = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val isShow = root.height - visible.height() > root.height / 4
            if (isShow != shown) {
                shown = isShow
                listener.onKeyboardEvent(isShow)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return Registration { root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener) }
    }
}
