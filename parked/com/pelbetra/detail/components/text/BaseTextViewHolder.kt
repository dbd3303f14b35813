/*
 * Binds one text floor onto a single TextView. It reads string fields from the floor data (text,
 * color, size, style, font family, padding, line spacing and strike-through) and passes each to a
 * parse or apply helper, which falls back to a fixed default on missing or unparsable input. A
 * null or empty text hides the view and skips all other steps. The whole bind runs inside
 * runCatching, so an exception thrown partway through is swallowed, and the view keeps whatever
 * was set before that point.
 */
package com.pelbetra.detail.components.text

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import app.util.AndroidUtil
import com.pelbetra.detail.components.base.DetailNativeViewHolder
import com.pelbetra.detail.data.model.DetailBaseUltronFloorViewModel

/** 文案组件基类 */
open class BaseTextViewHolder protected constructor() : DetailNativeViewHolder<DetailBaseUltronFloorViewModel>(null, null, false) {

    /**
     * Not assigned in this class; it must be set before the first onBind, or the access throws
     * inside runCatching and the bind does nothing.
     */
    lateinit var textView: TextView

    @SuppressLint("SetTextI18n")
    override fun onBind(floorViewModel: DetailBaseUltronFloorViewModel?) {
        super.onBind(floorViewModel)
        runCatching {
            floorViewModel?.data?.let { data ->
                val text = data.fields?.getString("text")
                // Returning here leaves the previous color, size and padding on a recycled view
                // until the next bind with non-empty text.
                if (text.isNullOrEmpty()) {
                    textView.visibility = View.GONE
                    return@let
                }

                val textColor = data.fields?.getString("textColor")
                val textSize = data.fields?.getString("textSize")
                val textStyle = data.fields?.getString("textStyle")
                val padding = data.fields?.getString("padding")
                val lineSpacing = data.fields?.getString("lineSpacing")
                // Only the exact string "true" turns strike-through on; "TRUE" or "1" leave it
                // off.
                val lineThrough = data.fields?.getString("lineThrough") == "true"
                val fontFamily = data.fields?.getString("fontFamily")

                textView.text = text
                // TextView.setTextSize(float) treats the value as sp, so "14" gives 14sp.
                textView.textSize = parseTextSize(textSize)
                textView.setTextColor(parseTextColor(textColor))
                applyTextStyle(textView, textStyle)
                // Runs after applyTextStyle so that "extrabold" or "medium" replaces the style's
                // typeface with a NORMAL one, dropping bold or italic; any other font family keeps
                // the style's typeface.
                applyFontFamily(textView, fontFamily)
                applyPadding(textView, padding)
                textView.setLineSpacing(0f, parseLineSpacing(lineSpacing))

                textView.visibility = View.VISIBLE

                // Strikethrough is added to or cleared from the existing paint flags on each
                // bind, so a recycled view does not keep it.
                if (lineThrough) {
                    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                textView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * "14" gives 14f, while null, "" or a value such as "14sp" (NumberFormatException) falls back
     * to 16f.
     */
    fun parseTextSize(textSizeStr: String?): Float {
        return try {
            if (!textSizeStr.isNullOrEmpty()) textSizeStr.toFloat() else 16f
        } catch (e: NumberFormatException) {
            16f
        }
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise; any failure, like empty input, yields black.
     */
    fun parseTextColor(textColor: String?): Int {
        return try {
            if (!textColor.isNullOrEmpty()) Color.parseColor(textColor) else Color.BLACK
        } catch (e: Exception) {
            Color.BLACK
        }
    }

    /**
     * Null or unknown styles reset to NORMAL, which clears bold or italic left by an earlier bind.
     */
    fun applyTextStyle(textView: TextView?, textStyle: String?) {
        when (textStyle) {
            "bold" -> textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            "italic", "italicRegular" -> textView?.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
            else -> textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    /**
     * Values other than the two listed leave the current typeface unchanged.
     */
    fun applyFontFamily(textView: TextView?, fontFamily: String?) {
        when (fontFamily) {
            "extrabold" -> textView?.typeface = Typeface.create("sans-serif-black", Typeface.NORMAL)
            "medium" -> textView?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }

    fun parseLineSpacing(lineSpace: String?): Float {
        return try {
            if (!lineSpace.isNullOrEmpty()) lineSpace.toFloat() else 1.0f
        } catch (e: NumberFormatException) {
            1.0f
        }
    }

    /**
     * Expects "left top right bottom" in dp, separated by single spaces. For example, "8 4 8 x"
     * gives 8, 4 and 8dp, and 16dp for the bad entry: unparsable left or right fall back to 16,
     * top or bottom to 0. A double space yields an empty entry that counts toward the four, and
     * entries past the fourth are ignored.
     */
    fun applyPadding(textView: TextView?, paddingGroup: String?) {
        if (paddingGroup != null && textView != null) {
            val paddingValues = paddingGroup.split(Regex(" ")).dropLastWhile { it.isEmpty() }
            if (paddingValues.size >= 4) {
                val context = textView.context
                val left = AndroidUtil.dpToPx(context, paddingValues[0].toFloatOrNull() ?: 16f)
                val top = AndroidUtil.dpToPx(context, paddingValues[1].toFloatOrNull() ?: 0f)
                val right = AndroidUtil.dpToPx(context, paddingValues[2].toFloatOrNull() ?: 16f)
                val bottom = AndroidUtil.dpToPx(context, paddingValues[3].toFloatOrNull() ?: 0f)
                textView.setPadding(left, top, right, bottom)
                return
            }
        }
        // Null input or fewer than four values gives 16dp left and right and no vertical padding,
        // using the item view's context.
        val context = itemView.context
        val defaultPadding = AndroidUtil.dpToPx(context, 16f)
        textView?.setPadding(defaultPadding, 0, defaultPadding, 0)
    }
}
