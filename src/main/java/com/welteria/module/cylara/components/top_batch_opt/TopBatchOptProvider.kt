/*
 * Builds the row that reports invalid items and offers batch buttons for them. The companion
 * parser turns nodes with the key "app_carts_invalid_notice" into InvalidOptComponent models.
 * onBind shows the notice text and rebuilds one button per action. Each click maps the action's
 * operate value to a ReqTrigger name and passes it to the model's performAction. The visibility
 * callbacks of the base holder send an exposure event through the tracker, with a flag that
 * separates shown from hidden.
 */
package com.welteria.module.cylara.components.top_batch_opt

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import app.text.style.TextStyler
import com.welteria.module.cylara.components.top_batch_opt.data.InvalidOptInfo
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.taobao.android.ultron.common.model.IDMComponent
import cylara.component.invalidopt.InvalidOptComponent
import page.host.PageContext
import page.tracking.callback.PageTrackListener
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds

class TopBatchOptProvider(
    private val openContext: PageContext,
    private val tracker: PageTrackListener
) : ViewHolderCreator<TopBatchOptProvider.TopBatchOptViewHolder> {

    override fun create(parent: ViewGroup): TopBatchOptViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(BagLayouts.o, parent, false)
        return TopBatchOptViewHolder(view, openContext, tracker)
    }

    class TopBatchOptViewHolder(
        itemView: View,
        pageContext: PageContext,
        tracker: PageTrackListener
    ) :
        BagNativeViewHolder<InvalidOptComponent>(itemView, pageContext, tracker) {

        /**
         * super runs first, then the same exposure event is sent with the flag set to false.
         * reportVisible below sends it with the flag set to true.
         */
        override fun reportHidden() {
            super.reportHidden()

            trackExposure(false)
        }

        override fun reportVisible() {
            super.reportVisible()

            trackExposure(true)
        }

        /**
         * Sends one batch event whose list holds a single map. Any exception from the tracker is
         * swallowed by runCatching, so tracking can't break visibility handling.
         */
        fun trackExposure(isShow: Boolean) {
            runCatching {
                val exposureList = mutableListOf<HashMap<String, String>>()
                // The map is empty, so the event carries one entry with no parameters.
                exposureList.add(hashMapOf())
                tracker.onTrackBatch(
                    "InvalidNoticeFloor_Exp",
                    exposureList.toList(),
                    isShow,
                    "alkBagInvalidProductNoticeFloor"
                )
            }
        }

        override fun onBind(viewModel: InvalidOptComponent?) {
            super.onBind(viewModel)
            viewModel?.let {
                // When the model has no invalid info, this returns from onBind itself, because let
                // is inline, and no view is touched.
                val invalidInfo: InvalidOptInfo = it.getInvalidOptInfo() ?: return

                // The text view is hidden first and shown only for non-blank text. The CSS style
                // is applied after the text is set.
                itemView.findViewById<TextView>(BagViewIds.b0).visibility = View.GONE
                if (!invalidInfo.allInvalidText.isNullOrBlank()) {
                    itemView.findViewById<TextView>(BagViewIds.b0).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(BagViewIds.b0).text =
                        invalidInfo.allInvalidText
                    TextStyler.applyCssStyle(
                        itemView.findViewById(BagViewIds.b0), invalidInfo.cssStyle
                    )
                }

                val actions = invalidInfo.actions
                // Used only to find the last button. It is 0 when actions is null, and then the
                // loop below does not run.
                val actionsLen = actions?.size ?: 0
                // Existing buttons are cleared so that rebinding a recycled holder doesn't stack a
                // second set of buttons.
                itemView.findViewById<LinearLayout>(BagViewIds.q0).removeAllViews()
                // The container is passed to inflate so the layout's parameters resolve, but the
                // view isn't attached here, because addView below attaches it with its own
                // margins.
                actions?.forEachIndexed { index, action ->
                    val view =
                        LayoutInflater.from(itemView.context).inflate(
                            BagLayouts.p,
                            itemView.findViewById(BagViewIds.q0),
                            false
                        )
                    view.findViewById<TextView>(BagViewIds.d0).text = action.text

                    view.findViewById<TextView>(BagViewIds.d0)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // The match ignores case, so "add_wish_list" selects the
                                // move-to-wish-list trigger. Any other value, null included, falls
                                // through to the common refresh.
                                val triggerStr = when {
                                    "ADD_WISH_LIST".equals(
                                        action.operate,
                                        true
                                    ) -> {
                                        ReqTrigger.ALL_INVALID_ITEMS_MOVE_WISH_REFRESH.name
                                    }

                                    "DELETE".equals(
                                        action.operate,
                                        true
                                    ) -> ReqTrigger.ALL_INVALID_ITEMS_REMOVE_REFRESH.name

                                    else -> ReqTrigger.ALL_INVALID_ITEMS_COMMON_REFRESH.name
                                }
                                // it is the bound InvalidOptComponent, captured when the listener
                                // was created.
                                it.performAction(triggerStr, action, itemView.context)
                            }
                        })

                    // With 3 actions, indexes 0 and 1 get 21 dp and index 2 gets 0, so space
                    // appears only between buttons.
                    val marginV = if (index < actionsLen - 1) 21 else 0
                    // Converts dp to pixels for the current display and truncates the result. At a
                    // density of 2.0, 21 dp becomes 42 px.
                    val margin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        marginV.toFloat(), itemView.context.resources.displayMetrics
                    ).toInt()

                    val marginParam =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    // Only the right margin is set, which keeps buttons flush on the left, top and
                    // bottom.
                    marginParam.setMargins(0, 0, margin, 0)
                    itemView.findViewById<LinearLayout>(BagViewIds.q0).addView(view, marginParam)
                }
            }
        }
    }

    companion object {
        /**
         * One parser instance is shared through the companion.
         */
        val factory = TopBatchOptComponentFactory()
    }

    class TopBatchOptComponentFactory : ComponentParser() {
        private val componentTypes = listOf("app_carts_invalid_notice")

        override fun getComponentKeys(): List<String> {
            return componentTypes
        }

        override fun parseComponent(node: IDMComponent): CartComponentBase? {
            return InvalidOptComponent(node)
        }
    }
}
