/*
 * Applies style values from CssStyle and Price objects to TextViews: a parsed colour, a bold or
 * normal typeface, and a text size in sp. applyPriceStyle also builds the price text and falls
 * back to a resource colour when the price carries no style.
 */
package app.text.style

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import ui.res.values.ColorIds
import com.welteria.module.cylara.pojo.CssStyle
import com.welteria.module.cylara.pojo.Price

object TextStyler {
    fun applyCssStyle(textView: TextView, style: CssStyle?) {
        // A null style leaves the view unchanged.
        style?.let {
            try {
                // A null colour falls back to a fixed default string rather than keeping the
                // view's current colour.
                textView.setTextColor(Color.parseColor(it.color ?: "#222222"))
                if (it.bold == true) {
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            } catch (e: Throwable) {
                // an unparsable colour leaves the current colour and typeface
            }
            // This sits outside the try, so the size is still set when the colour fails to parse;
            // a null fontSize gives 12 sp, and fontSize 14 gives 14f sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (it.fontSize ?: 12).toFloat())
        }
    }

    fun applyPriceStyle(priceView: TextView, price: Price?, strikeThrough: Boolean) {
        price?.let {
            // A null or empty code shows the amount alone; code "USD" with amount "9.99" gives
            // "USD 9.99".
            if (it.code.isNullOrEmpty()) {
                priceView.text = it.formattedAmount
            } else {
                priceView.text = "${it.code} ${it.formattedAmount}"
            }

            // These are the same steps as applyCssStyle but with a default size of 16 sp; without
            // a style only the colour is reset, from ColorIds.stateColor, and the typeface and
            // size stay as they were.
            if (it.cssStyle != null) {
                try {
                    priceView.setTextColor(Color.parseColor(it.cssStyle?.color ?: "#222222"))
                    if (it.cssStyle?.bold == true) {
                        priceView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        priceView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                } catch (e: Throwable) {
                    // an unparsable colour leaves the current colour and typeface
                }
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (it.cssStyle?.fontSize ?: 16).toFloat())
            } else {
                priceView.setTextColor(priceView.context.resources.getColor(ColorIds.stateColor))
            }

            if (strikeThrough) {
                // Strike-through is added to the existing paint flags, and anti-aliasing is set
                // right after.
                priceView.paint.flags = priceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                priceView.paint.isAntiAlias = true
            } else {
                // Only strike-through is cleared; anti-aliasing and any other paint flags set
                // earlier are kept.
                priceView.paint.flags = priceView.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
    }
}
