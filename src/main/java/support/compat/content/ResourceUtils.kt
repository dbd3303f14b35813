package support.compat.content

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Resource lookups that follow the context's theme. */
object ResourceUtils {
    /**
     * Through ContextCompat, the colour follows the context's theme where the platform supports
     * it.
     */
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * ContextCompat may return null; callers must handle it.
     */
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
