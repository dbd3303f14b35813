/*
 * Binds the "visible" attribute so that only true shows the view.
 */
package app.binding

import android.view.View
import androidx.databinding.BindingAdapter

object ViewBindingAdapters {
    @BindingAdapter("visible")
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) {
            View.VISIBLE
        } else {
            // False or null hides the view but keeps its layout space.
            View.INVISIBLE
        }
    }
}
