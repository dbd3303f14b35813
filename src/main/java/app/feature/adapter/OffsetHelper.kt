package app.feature.adapter

import androidx.core.view.ViewCompat
import android.view.View

/**
 * Moves a laid-out view by a top and left offset from the position its layout gave it.
 */
class OffsetHelper(private val view: View) {
    private var layoutTop = 0
    private var layoutLeft = 0
    private var offsetTop = 0
    private var offsetLeft = 0

    /**
     * Records the laid-out position and applies the current offsets again.
     */
    fun onViewLayout() {
        // Call after each layout pass, which puts the view back at its layout position.
        layoutTop = view.top
        layoutLeft = view.left
        updateOffsets()
    }

    private fun updateOffsets() {
        // Moves by the gap to the wanted position, so repeated calls do not add up; for example
        // layout top 100, offset 20, view top 110 moves by 10.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.top - layoutTop))
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.left - layoutLeft))
    }

    /**
     * Returns whether the offset changed.
     */
    fun applyTopOffset(offset: Int): Boolean {
        if (offsetTop != offset) {
            offsetTop = offset
            updateOffsets()
            return true
        }
        return false
    }

    fun applyOffsetDelta(delta: Int): Boolean = applyTopOffset(offsetTop + delta)

    fun getTopOffset(): Int = offsetTop

    fun getLeftOffset(): Int = offsetLeft
}
