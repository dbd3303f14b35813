/*
 * Binds an IconTextData to a text label, two optional images and the alignment of an inner row;
 * unset or unparsable fields leave the view's earlier state in place.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bridge.ImageLoaderHolder
import com.alibaba.global.payment.ui.R
import com.alibaba.global.payment.ui.pojo.IconTextData

class IconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val iconView: ImageView
    private val rightIconView: ImageView
    private var rootLayout: LinearLayout

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.icon_text_layout, this, true)
        textView = view.findViewById(R.id.tv_icon_text)
        iconView = view.findViewById(R.id.iv_image)
        rightIconView = view.findViewById(R.id.iv_right_image)
        rootLayout = rootView.findViewById(R.id.linearLayout)
    }

    fun bind(iconTextData: IconTextData?) {
        // A null model leaves every view unchanged.
        if (iconTextData == null) return

        textView.text = iconTextData.text
        // The Int is applied through setTextSize(float), which treats it as sp.
        textView.textSize = iconTextData.textSize.toFloat()

        if (!iconTextData.textColor.isNullOrEmpty()) {
            // Strings that Color.parseColor rejects throw; runCatching swallows that and keeps the
            // previous color, while "#FF0000" would apply red.
            runCatching { textView.setTextColor(Color.parseColor(iconTextData.textColor)) }
        }

        if (!iconTextData.bgColor.isNullOrEmpty()) {
            // Tints this whole frame, not the inner row.
            runCatching { this.setBackgroundColor(Color.parseColor(iconTextData.bgColor)) }
        }

        if (!iconTextData.iconUrl.isNullOrEmpty()) {
            // Skipped when no loader is registered; an empty URL leaves any earlier image in
            // place.
            ImageLoaderHolder.imageLoader?.displayImage(iconView, iconTextData.iconUrl)
        }

        if (!iconTextData.rightIconUrl.isNullOrEmpty()) {
            ImageLoaderHolder.imageLoader?.displayImage(rightIconView, iconTextData.rightIconUrl)
        }

        // Any other value, including null, leaves the row's current gravity.
        when (iconTextData.alignment) {
            "right" -> rootLayout.gravity = Gravity.END
            "left" -> rootLayout.gravity = Gravity.START
            "center" -> rootLayout.gravity = Gravity.CENTER
        }
    }
}
