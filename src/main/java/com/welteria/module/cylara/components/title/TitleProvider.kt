/*
 * Supplies the view holder and the parser for a title row that shows a line of text with an
 * optional remote icon. The companion factory turns nodes with the key "app_carts_titile" into
 * IconTextComponent models. create inflates the row layout and passes the provider's page context
 * and tracker to each holder. onBind then sets the text and shows the icon only when the model
 * carries a non-blank icon value.
 */
package com.welteria.module.cylara.components.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import com.alibaba.aliexpress.painter.widget.RemoteImageViewExt
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import cylara.component.icontext.IconTextComponent
import page.host.PageContext
import page.tracking.callback.PageTrackListener
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds

class TitleProvider(
    private val openContext: PageContext,
    private val tracker: PageTrackListener
) : ViewHolderCreator<TitleProvider.TitleViewHolder> {

    override fun create(parent: ViewGroup): TitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(BagLayouts.n, parent, false)
        return TitleViewHolder(view, openContext, tracker)
    }

    class TitleViewHolder(itemView: View, pageContext: PageContext, tracker: PageTrackListener) :
        BagNativeViewHolder<IconTextComponent>(itemView, pageContext, tracker) {

        override fun onBind(viewModel: IconTextComponent?) {
            super.onBind(viewModel)
            viewModel?.let {
                // Any exception thrown while finding views or binding is swallowed here, so a
                // failed lookup leaves the row partly bound instead of crashing the list.
                runCatching {
                    val icon = itemView.findViewById<RemoteImageViewExt>(BagViewIds.B)
                    itemView.findViewById<TextView>(BagViewIds.c0).text = viewModel.getText()

                    // The icon is hidden before the check so that a recycled holder that showed an
                    // icon for an earlier model drops it when the new model has none.
                    icon.visibility = View.GONE
                    if (viewModel.getIcon().isNullOrBlank()) {
                        // This leaves the let block, skipping the visibility change and the image
                        // load.
                        return@let
                    }
                    icon.visibility = View.VISIBLE
                    icon.load(viewModel.getIcon())
                }
            }
        }
    }


    companion object {
        /**
         * One parser instance is shared through the companion, so every provider uses the same key
         * list.
         */
        val factory = TitleComponentFactory()
    }

    class TitleComponentFactory : ComponentParser() {
        private val componentTypes = listOf("app_carts_titile")

        override fun getComponentKeys(): List<String> {
            return componentTypes
        }

        override fun parseComponent(node: IDMComponent): CartComponentBase? {
            return IconTextComponent(node)
        }
    }
}
