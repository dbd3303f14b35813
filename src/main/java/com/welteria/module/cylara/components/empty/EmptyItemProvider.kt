/*
 * Builds the list item shown when the bag is empty. The companion holds one shared
 * ComponentProvider, which turns components keyed "app_carts_empty" into EmptyBagComponent. create
 * inflates the item layout and wraps it in EmptyItemViewHolder. onBind runs the base bind first
 * and then bindViewModel, which fills the icon, title and subtitle and rebuilds one button per
 * action from the component's item info.
 */
package com.welteria.module.cylara.components.empty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.aliexpress.painter.widget.RemoteImageViewExt
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import app.cylara.empty.EmptyBagComponent
import page.host.PageContext
import page.tracking.callback.PageTrackListener
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds

/**
 * Every view holder it creates gets the same page context and tracker.
 */
class EmptyItemProvider(
    private val openContext: PageContext,
    private val tracker: PageTrackListener,
) : ViewHolderCreator<EmptyItemProvider.EmptyItemViewHolder> {
    /**
     * 创建一个 RecyclerView.ViewHolder，用来呈现和该 ViewHolderCreator 关联的数据
     * @param parent 父容器View，ViewHolder 的 itemView 将加到该容器中
     * @return ViewHolder 返回一个 ViewHolder 实例
     */
    override fun create(parent: ViewGroup): EmptyItemViewHolder {
        // 获取布局并创建 ViewHolder 实例
        val view = LayoutInflater.from(parent.context).inflate(BagLayouts.EMPTY_ITEM, parent, false)
        return EmptyItemViewHolder(view, openContext, tracker)
    }

    // 定义一个 ViewHolder 类，用来展示数据和捕获用户交互
    class EmptyItemViewHolder(
        itemView: View, openContext: PageContext,
        tracker: PageTrackListener,
    ) : BagNativeViewHolder<EmptyBagComponent>(itemView, openContext, tracker) {

        /**
         * A null viewModel or null item info leaves the views untouched. runCatching discards any
         * exception, so a missing view id or a failed load stops binding silently and can leave
         * the item partly filled.
         */
        fun bindViewModel(view: View, viewModel: EmptyBagComponent?) {
            viewModel?.runCatching {
                val icon: RemoteImageViewExt = view.findViewById<RemoteImageViewExt>(BagViewIds.ICON)
                val titleView: TextView = view.findViewById<TextView>(BagViewIds.TITLE)
                val subtitleView = view.findViewById<TextView>(BagViewIds.SUBTITLE)
                val actionsLayout = view.findViewById<LinearLayout>(BagViewIds.ACTIONS)
                val itemInfo = getEmptyBagItem()
                if (itemInfo != null) {
                    // The icon uses INVISIBLE rather than GONE, so it keeps its space when there
                    // is no image, while the title and subtitle collapse.
                    icon.visibility = View.INVISIBLE
                    if (!itemInfo.img.isNullOrBlank()) {
                        icon.visibility = View.VISIBLE
                        icon.load(itemInfo.img)
                    }
                    titleView.visibility = View.GONE
                    if (!itemInfo.title.isNullOrBlank()) {
                        titleView.visibility = View.VISIBLE
                        titleView.text = itemInfo.title
                    }
                    subtitleView.visibility = View.GONE
                    if (!itemInfo.text.isNullOrBlank()) {
                        subtitleView.visibility = View.VISIBLE
                        subtitleView.text = itemInfo.text
                    }
                    // Holders are recycled, so the old buttons must be cleared first, or each bind
                    // would add another set.
                    actionsLayout.removeAllViews()
                    // btnType chooses the layout by exact match. "other" and "secondary" get their
                    // own styles, and any other value, including null or "Secondary", falls back
                    // to primary.
                    itemInfo.actions?.forEach { action ->
                        val layout = when (action.btnType) {
                            "other" -> BagLayouts.BUTTON_OTHER
                            "secondary" -> BagLayouts.BUTTON_SECONDARY
                            else -> BagLayouts.BUTTON_PRIMARY
                        }
                        val btnItemView = LayoutInflater.from(view.context)
                            .inflate(layout, actionsLayout, false)
                        btnItemView.findViewById<AppCompatButton>(BagViewIds.BUTTON).apply {
                            this.text = action.text
                        }
                        btnItemView.findViewById<AppCompatButton>(BagViewIds.BUTTON).apply {
                            this.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    handleButtonAction(action, view.context)
                                    // The SignIn event is tracked only after the action handler
                                    // has run, and only when operate matches "login" ignoring
                                    // case, so "LOGIN" counts and a null operate does not.
                                    if ("login".equals(action.operate, ignoreCase = true)) {
                                        tracker.onTrack(
                                            "SignIn",
                                            null,
                                            false
                                        )
                                    }
                                }
                            })
                        }
                        // Buttons are added in the same order as the actions list.
                        actionsLayout.addView(btnItemView)
                    }
                }
            }
        }

        /**
         * 绑定数据
         * @param viewModel 数据
         */
        override fun onBind(viewModel: EmptyBagComponent?) {
            super.onBind(viewModel)
            bindViewModel(itemView, viewModel)
        }
    }

    companion object {
        /**
         * Every call to getComponentProvider returns this one parser instance.
         */
        private val providerInstance = ComponentProvider()
        fun getComponentProvider(): ComponentProvider {
            return providerInstance
        }
    }

    class ComponentProvider : ComponentParser() {
        /**
         * This is the only component key this parser claims.
         */
        private val keys: List<String> = listOf("app_carts_empty")

        /**
         * Component keys handled by this provider
         *
         * @return component key list
         */
        override fun getComponentKeys(): List<String> {
            return keys
        }

        /**
         * 解析组件
         * @param component 组件数据
         * @return 解析后的组件
         */
        override fun parseComponent(component: IDMComponent): CartComponentBase? {
            // It wraps whatever component it is given and does not check the key itself.
            return EmptyBagComponent(component)
        }
    }
}
