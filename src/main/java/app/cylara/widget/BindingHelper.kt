/*
 * Data binding adapters for the visibleIf and invisibleIf XML attributes.
 */
package app.cylara.widget

import android.view.View
import androidx.databinding.BindingAdapter

object BindingHelper {
    @JvmStatic
    @BindingAdapter("visibleIf")
    fun setVisibleIf(view: View, isVisible: Boolean?) {
        // 将 null 视为 false.
        view.visibility = if (isVisible == true) View.VISIBLE else View.GONE
    }

    /**
     * Unlike visibleIf, which uses GONE, this keeps the view's layout space while hidden.
     */
    @JvmStatic
    @BindingAdapter("invisibleIf")
    fun setInvisibleIf(view: View, isInvisible: Boolean?) {
        // 将 null 视为 false.
        view.visibility = if (isInvisible == true) View.INVISIBLE else View.VISIBLE
    }
}
