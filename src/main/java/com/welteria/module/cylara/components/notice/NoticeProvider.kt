/*
 * Builds and binds the notice row of the cart page, and supplies a parser that turns
 * app_carts_notice components into NoticeComponent models. create inflates the notice layout and
 * gives each new holder the page context and tracker. onBind then reads the model's notice info to
 * show or hide the icon and text and to tint the container. The parser lives in the companion
 * object as one shared instance.
 */
package com.welteria.module.cylara.components.notice

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import cylara.component.notice.NoticeComponent
import page.host.PageContext
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import page.tracking.callback.PageTrackListener
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds
import com.alibaba.aliexpress.painter.widget.RemoteImageViewExt
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * @Description
 * Renders the app_carts_notice component: icon, text and background color
 */
class NoticeProvider(
    private val openContext: PageContext,
    private val tracker: PageTrackListener
) : ViewHolderCreator<NoticeProvider.NoticeViewHolder> {

    companion object {
        /**
         * Shared by every NoticeProvider, since it is held in the companion object.
         */
        val builder = NoticeComponentFactory()
    }

    override fun create(parent: ViewGroup): NoticeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with attachToRoot false lets the parent list attach the row itself.
        val viewGroup = inflater.inflate(BagLayouts.cylara_notice_item, parent, false)
        return NoticeViewHolder(viewGroup, openContext, tracker)
    }

    class NoticeViewHolder(
        itemView: View,
        openContext: PageContext,
        tracker: PageTrackListener
    ) : BagNativeViewHolder<NoticeComponent>(itemView, openContext, tracker) {

        override fun onBind(vm: NoticeComponent?) {
            super.onBind(vm)
            // The base class still sees a null model, but the views then keep whatever they showed
            // last.
            if (vm == null) return

            val icon = itemView.findViewById<RemoteImageViewExt>(BagViewIds.riv_notice_left_icon)
            val content = itemView.findViewById<TextView>(BagViewIds.tv_notice_text)
            val container = itemView.findViewById<LinearLayout>(BagViewIds.ll_notice_container)

            // Render Icon
            icon.visibility = View.GONE
            // Holders are reused, so visibility is reset to GONE first. Otherwise a recycled row
            // would keep the previous notice's icon when the new one has none.
            if (!vm.getNoticeInfo()?.icon.isNullOrBlank()) {
                icon.visibility = View.VISIBLE
                icon.load(vm.getNoticeInfo()?.icon)
            }

            // Render Content
            content.visibility = View.GONE
            if (!vm.getNoticeInfo()?.content.isNullOrBlank()) {
                content.visibility = View.VISIBLE
                content.text = vm.getNoticeInfo()?.content
            }

            // Render Background
            vm.getNoticeInfo()?.cssStyle?.bgColor?.let { bgColor ->
                if (bgColor.isNotBlank() && bgColor.startsWith("#")) {
                    // Only values starting with # reach parseColor, which throws on a malformed
                    // value such as #ZZ. The exception is swallowed, so the container keeps its
                    // prior background.
                    try {
                        container.setBackgroundColor(Color.parseColor(bgColor))
                    } catch (t: Throwable) {
                        // a malformed color is ignored
                    }
                }
            }
        }
    }

    /**
     * Parses app_carts_notice components for the notice viewholder
     */
    class NoticeComponentFactory : ComponentParser() {

        private val types = listOf("app_carts_notice")

        /**
         * Returns the single component type this parser claims.
         */
        override fun getComponentKeys(): List<String> {
            return types
        }

        override fun parseComponent(component: IDMComponent): CartComponentBase? {
            return NoticeComponent(component)
        }
    }
}
