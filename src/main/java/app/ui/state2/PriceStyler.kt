/*
 * Styles price text and builds horizontal price rows. applyStyle maps a CssStyle onto a TextView,
 * and setTextOrHide shows or hides a view by its text. PriceRowBuilder adds an amount tag plus an
 * optional coin part to a row. Callers create a row with createRow, then pass it to bindPrice,
 * which expects a LinearLayout.
 */
package app.ui.state2

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.shop.module.placeorder.ui.ColorIds
import com.welteria.module.placeorder.biz.pojo.CssStyle
import com.welteria.module.placeorder.biz.pojo.Price
import com.welteria.module.placeorder.biz.widget.TagView

/**
 * 价格处理
 */
object PriceStyler {
    /**
     * A null style only sets the color from ColorIds.first, leaving typeface and size as they
     * were. Otherwise the color defaults to #222222, bold picks sans-serif-medium and the size
     * defaults to 16 sp. A color string that fails to parse ends the runCatching block before the
     * typeface is set, while the size below is still applied.
     */
    fun applyStyle(tagView: TextView, style: CssStyle?) {
        if (style != null) {


            // 字体粗细（Bold）/ 字体样式（Style）
            // Typeface 是字体样式
            runCatching {
                //字体颜色
                tagView.setTextColor(Color.parseColor(style.color ?: "#222222"))
                if (style.bold == true) {
                    //typeface 字体样式: 需要的时候也可以创建样式出来
                    tagView.typeface =

                        Typeface.create("sans-serif-medium", Typeface.NORMAL) // 粗体
                } else {
                    tagView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL) // 普通
                }
            }

            //字体大小
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (style.fontSize ?: 16).toFloat()) // 默认 16
        } else {
            tagView.setTextColor(tagView.context.resources.getColor(ColorIds.first))
        }
    }


    /**
     * Null, empty or whitespace-only text hides the view with GONE so it takes no space. Any other
     * text makes it VISIBLE again, which matters for reused views.
     */
    fun setTextOrHide(textView: TextView, text: String?) {
        if (text.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    /**
     * rootView only supplies the context and display metrics for the views this builder creates.
     */
    class PriceRowBuilder(private val rootView: View) {

        /**
         * Appends to the given row rather than replacing it, so a reused row keeps its earlier
         * children. A null price adds nothing and returns the row unchanged. A row that is not a
         * LinearLayout fails the cast with ClassCastException.
         */
        fun bindPrice(row: View, price: Price?, status: String?): View {
            val layout = row as LinearLayout
            price?.let { p ->

                // 1.显示文本
                val box = TagView(rootView.context)
                // Code "USD" and amount "12.00" give "USD 12.00"; without a code only the amount
                // shows.
                if (p.code.isNullOrEmpty()) {  //金额
                    box.text = p.formattedAmount;
                } else {
                    box.text = p.code + " " + p.formattedAmount;
                }

                applyStyle(box, p.cssStyle)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // A 4 px gap to the right of each piece, since setMargins takes pixels.
                lp.setMargins(0, 0, 4, 0)
                layout.addView(box, lp)

                // 2.显示价格
                addCoinPrice(layout, p)
            }
            return layout
        }

        /**
         * 添加金币价格
         */
        private fun addCoinPrice(layout: LinearLayout, p: Price) {
            val coin = p.coinNumber
            // Only a positive coinNumber adds the coin part; null, 0 or a negative number adds
            // nothing. For 50 the row gets a "+" tag with the coin image, then a plain TextView
            // "50", each styled like the amount.
            if (coin != null && coin > 0) {
                // 1.显示 +
                val plus = TagView(rootView.context)
                plus.text = "+";
                // 15 dp in pixels, e.g. 30 px at density 2, used as both the width and the height
                // of the image.
                val plusSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15f,
                    rootView.resources.displayMetrics
                ).toInt();
                plus.appendImage(
                    "https://img.shop.example/tfs/coin-72-72.png",
                    plusSize,
                    plusSize
                );

                applyStyle(plus, p.cssStyle)

                val lp1 = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp1.setMargins(0, 0, 4, 0)
                layout.addView(plus, lp1)

                // 2.显示金币价格
                val tagView = TextView(rootView.context)
                tagView.text = coin.toString()
                applyStyle(tagView, p.cssStyle)

                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(0, 0, 4, 0)
                layout.addView(tagView, lp)
            }

        }

        /**
         * Children that bindPrice adds line up left to right.
         */
        fun createRow(): View {
            val layout = LinearLayout(rootView.context)
            layout.orientation = LinearLayout.HORIZONTAL
            return layout
        }

    }

}
