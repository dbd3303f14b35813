/*
 * Shows a title floor. create inflates the title layout, and each onBind passes that view and its
 * TitleComponent to bindView, which sets the styled text and an optional remote icon.
 */
package com.welteria.module.placeorder.biz.components.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.aliexpress.painter.widget.RemoteImageViewExt
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent
import app.placeorder.title.TitleComponent
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds
import app.ui.state2.PriceStyler

class TitleVH(openContext: PageComponent) : FloorComponent<TitleComponent>(openContext) {
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<TitleComponent> {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.title, parent, false)
        return object : AEExtNativeViewHolder<TitleComponent>(view) {
            override fun onBind(data: TitleComponent?) {
                bindView(view, data)
            }
        }
    }

    fun bindView(view: View, data: TitleComponent?) {
        data?.let {
            // Any exception during binding is swallowed, so a missing view or a styling error
            // leaves the title partly bound instead of crashing.
            runCatching {
                val riv = view.findViewById<RemoteImageViewExt>(ItemIds.rivLeftIcon)
                val tvTitle = view.findViewById<TextView>(ItemIds.tvTitleText)
                tvTitle.text = data.text
                PriceStyler.applyStyle(tvTitle,data.cssStyle)
                // Hiding before the check resets a reused view. An icon that is null, empty or
                // only spaces such as " " keeps the image hidden.
                riv.visibility = View.GONE
                if (!data.icon.isNullOrBlank()) {
                    riv.visibility = View.VISIBLE
                    riv.load(data.icon)
                }
            }
        }
    }
}
