/*
 * Builds the bag header row and registers how header components are parsed. create inflates the
 * header layout and wraps it in a BagHeaderViewHolder with the page context and tracker. onBind
 * sets the title and wires the close button to closeCylaRa on the bound component.
 * HeaderDefinition tells the parser that the key app_carts_header maps to BagHeaderComponent, and
 * the companion hands out one shared instance of it.
 */
package com.welteria.module.cylara.components.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import page.host.PageContext
import page.tracking.callback.PageTrackListener
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import cylara.component.header.BagHeaderComponent
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds

class BagHeaderProvider(private val openContext: PageContext,
                        private val tracker: PageTrackListener) : ViewHolderCreator<BagHeaderProvider.BagHeaderViewHolder> {

    override fun create(parent: ViewGroup): BagHeaderViewHolder {
        // The parent supplies layout params, but the view is not attached here; attaching is left
        // to whoever holds the returned holder.
        val view = LayoutInflater.from(parent.context).inflate(BagLayouts.bag_header, parent, false)
        return BagHeaderViewHolder(view, openContext, tracker)
    }

    class BagHeaderViewHolder(itemView: View, openContext: PageContext, tracker: PageTrackListener) :
        BagNativeViewHolder<BagHeaderComponent>(itemView, openContext, tracker) {

        fun bindHeader(itemView: View,
                       viewModel: BagHeaderComponent?) {
            // A null component leaves the previous title and click listener in place.
            val model = viewModel ?: return
            // A missing headerInfo or title shows an empty title rather than stale text.
            itemView.findViewById<TextView>(BagViewIds.tv_bag_title).text = model.headerInfo?.title ?: ""
            itemView.findViewById<TextView>(BagViewIds.tv_bag_close).setOnClickListener(
                BagHeaderClickListener(
                    model
                )
            )
        }

        override fun onBind(viewModel: BagHeaderComponent?) {
            super.onBind(viewModel)
            bindHeader(itemView, viewModel)
        }

        class BagHeaderClickListener(private val viewModel: BagHeaderComponent) : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.closeCylaRa()
            }
        }
    }

    companion object {
        private val defaultDefinition = HeaderDefinition()

        fun getDefinition(): HeaderDefinition {
            return defaultDefinition
        }
    }

    class HeaderDefinition : ComponentParser() {
        override fun getComponentKeys(): List<String> {
            return componentTypes
        }

        private val componentTypes = listOf(
            "app_carts_header"
        )

        /**
         * Every component given here is wrapped, so this never returns null.
         */
        override fun parseComponent(component: IDMComponent): CartComponentBase? {
            return BagHeaderComponent(component)
        }
    }
}
