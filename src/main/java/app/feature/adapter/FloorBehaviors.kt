package app.feature.adapter

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Reads the [CoordinatorLayout.Behavior] a floor view carries in its layout params.
 */
object FloorBehaviors {

    /**
     * Null when the view is not in a CoordinatorLayout or has no behavior set.
     */
    @JvmStatic
    fun getBehavior(view: View): CoordinatorLayout.Behavior<*>? =
        (view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior

    @JvmStatic
    fun behaviorOf(view: View): CoordinatorLayout.Behavior<*>? = getBehavior(view)
}
