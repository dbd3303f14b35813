package app.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Draws a view onto a bitmap filled with a background colour (for saving it as an image). */
object BitmapTinter {
    @JvmStatic
    fun tint(view: View, backgroundColor: Int): Bitmap {
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        view.draw(canvas)
        return bitmap
    }
}
