/*
 * Renders an agreement component as a description block that can be dismissed. create inflates the
 * layout, and every bind calls bindDescription, which sets visibility, background, HTML text and
 * the close icon. The component's closed flag is the state the two sides share: the close listener
 * sets it, and later binds read it. Exceptions during binding are swallowed.
 */
package com.welteria.module.placeorder.biz.components.description

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.agreement.AgreementComponent
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent
import app.richtext.RichTextLinker
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds

internal class DescriptionVH(openContext: PageComponent) : FloorComponent<AgreementComponent>(openContext) {

    /**
     * 绑定文本协议
     */
    fun bindDescription(content: View, data: AgreementComponent?) {
        // A null component leaves the views untouched, so a recycled view keeps what the previous
        // bind set.
        data?.run {
            // Any exception below ends the bind quietly, and views already changed keep their new
            // state.
            runCatching {
                val layout = content.findViewById<RelativeLayout>(ItemIds.descriptionContainer)
                val descriptionInfo = content.findViewById<TextView>(ItemIds.descriptionInfo)
                val closeIcon = content.findViewById<ImageView>(ItemIds.canCloseIcon)

                // Only the three inner views are hidden here, and content keeps its visibility.
                // The open branch forces content back to VISIBLE.
                if (data.closed) {
                    layout.visibility = View.GONE
                    descriptionInfo.visibility = View.GONE
                    closeIcon.visibility = View.GONE
                } else {
                    content.visibility = View.VISIBLE
                    layout.visibility = View.VISIBLE
                    // This has its own runCatching, so a color Color.parseColor rejects, such as
                    // "#12", only skips the background while text and icon still bind.
                    runCatching {
                        data.bgColor.let {
                            if (it.isNullOrBlank()) {
                                layout.setBackgroundColor(Color.TRANSPARENT)
                            } else {
                                layout.setBackgroundColor(Color.parseColor(data.bgColor))
                            }
                        }
                    }
                    // Null text sets null, which clears any text left on a recycled view.
                    descriptionInfo.text = data.text?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                    RichTextLinker.applyLinks(descriptionInfo)

                    // The icon is reset to GONE first, so a recycled view last bound with canClose
                    // true does not keep it. A null canClose counts as false.
                    closeIcon.visibility = View.GONE
                    if (data.canClose == true) {
                        closeIcon.visibility = View.VISIBLE
                        closeIcon.setOnClickListener(DescriptionCloseListener(layout, descriptionInfo, closeIcon, data, content))
                    }
                }
            }
        }
    }

    /**
     * Hides the whole description on tap and records it on the component through closed.
     */
    class DescriptionCloseListener(
            private val layout: RelativeLayout,
            private val descriptionInfo: TextView,
            private val closeIcon: ImageView,
            private val component: AgreementComponent,
            private val content: View // 没使用
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            layout.visibility = View.GONE
            descriptionInfo.visibility = View.GONE
            closeIcon.visibility = View.GONE
            // Only the flag on the component changes; the next bind reads closed and keeps it
            // hidden.
            component.closed = true
        }
    }

    /**
     * The view is inflated without attaching, and the holder binds through this captured view.
     */
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<AgreementComponent> {
        val view =LayoutInflater.from(parent.context).inflate(LayoutIds.descriptionLayout, parent, false)
        return object : AEExtNativeViewHolder<AgreementComponent>(view) {
            override fun onBind(data: AgreementComponent?) {
                bindDescription(view, data)
            }
        }
    }
}
