/*
 * Data-binding adapters that load an image URL into an ImageView through ImageManager and set a
 * view's layout width and height from bound numbers. The Float overload rounds its values and
 * hands them to the Int overload, which writes them into the view's existing layout params.
 */
package app.wishlist.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.image.base.ImageManager
import app.wishlist.DrawableResIds
import com.alibaba.aliexpress.painter.image.request.RequestParams
import kotlin.math.roundToInt

object ImageBindingAdapter {

    @BindingAdapter("imageUrl")
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        val manager: ImageManager = ImageManager.getInstance(view.context)
        val imageParams = RequestParams.create().apply {
            // The same drawable serves as both the loading placeholder and the error image.
            setPlaceholderResId(DrawableResIds.secondDrawableRes)
            setErrorResId(DrawableResIds.secondDrawableRes)
            setUrl(url)
        }

        manager.display(view, imageParams)
    }

    @BindingAdapter("android:layout_width", "android:layout_height", requireAll = true)
    @JvmStatic
    fun setSizePixels(view: View, fw: Float?, fh: Float?) {
        // roundToInt rounds halves upward, so 12.5f becomes 13. A null stays null and leaves that
        // dimension unchanged.
        val w = fw?.roundToInt()
        val h = fh?.roundToInt()
        setSizePixels(view, w, h)
    }

    @BindingAdapter(
        "android:layout_width",
        "android:layout_height",
        requireAll = true
    )
    @JvmStatic
    fun setSizePixels(view: View, iw: Int?, ih: Int?) {
        // A view that has no layout params yet is left as it is, and no relayout is requested.
        view.layoutParams?.let { lp ->
            if (iw != null && iw >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = iw
            }
            if (ih != null && ih >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ih
            }
            view.requestLayout()
        }
    }
}
