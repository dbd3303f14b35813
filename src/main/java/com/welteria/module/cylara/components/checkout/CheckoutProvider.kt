/*
 * Builds and binds the bag's checkout panel from a cart component. The creator inflates the panel
 * layout, and each bind reads the component's checkout summary to set up the checkout button,
 * rebuild the summary-line and tip rows, and, when the page config asks for it, open the
 * unavailable-goods flow once. The nested parser wraps any raw component whose key is the summary
 * key in an UnavailableGoodsComponent, which is the type the holder binds.
 */
package com.welteria.module.cylara.components.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.aliexpress.painter.widget.RemoteImageViewExt
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import app.cylara.unavailable.UnavailableGoodsComponent
import page.host.PageContext
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import page.tracking.callback.PageTrackListener
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds
import app.text.style.TextStyler

class CheckoutProvider constructor(
    private val openContext: PageContext,
    private val tracker: PageTrackListener,
) :
    ViewHolderCreator<CheckoutProvider.CheckoutViewHolder> {
    /**
     * Inflates with attachToRoot false so the list owns adding the view; the page context and
     * tracker pass unchanged to every holder.
     */
    override fun create(parent: ViewGroup): CheckoutViewHolder {
        return CheckoutViewHolder(
            LayoutInflater.from(parent.context).inflate(BagLayouts.bag_checkout_layout, parent, false),
            openContext,
            tracker
        )
    }

    class CheckoutViewHolder(
        itemView: View,
        openContext: PageContext,
        tracker: PageTrackListener,
    ) : BagNativeViewHolder<UnavailableGoodsComponent>(itemView, openContext, tracker) {
        /**
         * Set at the start of each bind, so it is only readable after the first onBind call.
         */
        lateinit var mContext: Context

        override fun onBind(component: UnavailableGoodsComponent?) {
            mContext = itemView.context
            super.onBind(component)

            // A null component, or a component without a checkout summary on the next line, leaves
            // the panel as it was.
            component ?: return

            val viewModel = component.getCheckoutSummary() ?: return
            val checkoutButton = viewModel.checkoutButton
            // With no button model, the button keeps the listener, enabled state and text from its
            // previous bind.
            if (checkoutButton != null) {
                // Disabling also drops the listener, so a disabled button holds no reference to an
                // earlier component.
                if (checkoutButton.disable) {
                    itemView.findViewById<AppCompatButton>(BagViewIds.bt_bag_checkout)
                    .setOnClickListener(null)
                    itemView.findViewById<AppCompatButton>(BagViewIds.bt_bag_checkout).isEnabled = false
                } else {
                    itemView.findViewById<AppCompatButton>(BagViewIds.bt_bag_checkout).isEnabled = true
                    itemView.findViewById<AppCompatButton>(BagViewIds.bt_bag_checkout)
                        .setOnClickListener(object :
                            View.OnClickListener {
                            // The refresh is requested before tracking, so a failing tracker
                            // cannot stop it.
                            override fun onClick(v: View) {
                                component.requestRefresh()

                                // runCatching swallows any exception from building params or from
                                // the tracker, so a click never crashes on tracking.
                                runCatching {
                                    val params = HashMap<String, String>()
                                    // A missing page config or count is sent as "0"; for example,
                                    // a count of 3 is sent as "3".
                                    params["totalItemsCount"] =
                                        (component.pageConfig?.totalItemsCount ?: 0).toString()
                                    tracker.onTrack("Checkout", params, true)
                                }
                            }
                        })
                }
                itemView.findViewById<AppCompatButton>(BagViewIds.bt_bag_checkout)
                    .setText(checkoutButton.text ?: "")
            }

            // Holders are reused, so the rows from the previous bind must be removed before adding
            // new ones, or lines would pile up.
            itemView.findViewById<LinearLayout>(BagViewIds.ll_summary_container).removeAllViews()
            viewModel.summaryLines?.forEach {
                val view =
                    LayoutInflater.from(itemView.context)
                        .inflate(
                            BagLayouts.bag_summary_line_item, itemView.findViewById<LinearLayout>(
                                BagViewIds.ll_summary_container
                            ), false
                        )
                view.apply {
                    it.title?.let { title ->
                        val titleTv = findViewById<TextView>(BagViewIds.tv_title_part).apply {
                            text = title.title
                        }
                        // titlePrevious picks which of the two icon views shows the icon; the
                        // other one is left as inflated.
                        findViewById<RemoteImageView>(if (title.titlePrevious) BagViewIds.riv_title_previous_icon else BagViewIds.riv_title_icon).apply {
                            if (title.icon?.isNotEmpty() == true) {

                                load(title.icon)
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                        TextStyler.applyCssStyle(titleTv, title.style)
                    }
                    it.content?.let { content ->
                        findViewById<TextView>(BagViewIds.tv_content_part).apply {
                            text = content.content
                            TextStyler.applyCssStyle(this, content.style)
                        }
                    }
                }
                itemView.findViewById<LinearLayout>(
                    BagViewIds.ll_summary_container
                ).addView(view)
            }

            // Cleared for the same reason as the summary container, since tips are rebuilt from
            // scratch on every bind.
            itemView.findViewById<LinearLayout>(BagViewIds.ll_tips_container).removeAllViews()
            viewModel.textTips?.forEach {
                val view =
                    LayoutInflater.from(itemView.context)
                        .inflate(BagLayouts.bag_tip_item, itemView.findViewById<LinearLayout>(
                            BagViewIds.ll_tips_container
                        ), false)
                view.apply {
                    // Each icon and text view starts hidden and is shown only when its value is
                    // non-blank, so empty fields leave no gap.
                    findViewById<RemoteImageViewExt>(BagViewIds.riv_tip_left_icon).visibility = View.GONE
                    if (!it.iconUrl.isNullOrBlank()) {
                        findViewById<RemoteImageViewExt>(BagViewIds.riv_tip_left_icon).visibility = View.VISIBLE
                        findViewById<RemoteImageViewExt>(BagViewIds.riv_tip_left_icon).load(it.iconUrl)
                    }

                    findViewById<TextView>(BagViewIds.tv_tip_text).visibility = View.GONE
                    if (!it.tip.isNullOrBlank()) {
                        findViewById<TextView>(BagViewIds.tv_tip_text).visibility = View.VISIBLE
                        findViewById<TextView>(BagViewIds.tv_tip_text).text = it.tip
                        TextStyler.applyCssStyle(findViewById<TextView>(BagViewIds.tv_tip_text), it.cssStyle)
                    }
                }
                itemView.findViewById<LinearLayout>(
                    BagViewIds.ll_tips_container
                ).addView(view)
            }

            val config = component.pageConfig
            // A one-shot flag: it is reset before opening the flow, so a later rebind of the same
            // component does not open it again.
            if (config?.needProcessNextStepAction == true) {
                component.pageConfig?.needProcessNextStepAction = false
                component.openUnavailableGoods(mContext)
            }
        }
    }

    /**
     * A single parser instance, shared through the class, that maps summary components to the type
     * this holder binds.
     */
    companion object {
        val summaryFactory =
            SummaryFactory()
    }

    class SummaryFactory : ComponentParser() {

        /**
         * The only raw component key this parser claims.
         */
        private val componentKeyList: List<String> =
            listOf("app_carts_summary")

        override fun getComponentKeys(): List<String> {
            return componentKeyList
        }

        /**
         * Never returns null; every component it receives is wrapped without checking its
         * contents.
         */
        override fun parseComponent(component: IDMComponent): CartComponentBase? {

            return UnavailableGoodsComponent(component)
        }
    }
}
