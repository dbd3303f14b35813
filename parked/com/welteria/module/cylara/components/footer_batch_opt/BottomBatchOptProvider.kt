/*
 * Renders a batch-operation footer from the component's batchOptInfo: an optional select-all
 * label, a select-all checkbox and a row of action buttons. onBind looks up each child of itemView
 * by id on every bind. It keeps the checkbox in step with the component's selectAllState through
 * an Observer and sends checkbox clicks to selectAll. Each action button gets an
 * ActionClickListener, which picks a ReqTrigger name from the action's operate value and passes
 * it, with the action and the holder's context, to dispatchAction.
 */
package com.welteria.module.cylara.components.footer_batch_opt

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.felin.core.button.TouchDelegateCheckBox
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.welteria.module.cylara.pojo.ActionInfo
import app.cylara.footer.FooterBatchOptComponent
import androidx.lifecycle.Observer
import ui.res.values.BagLayouts
import ui.res.values.BagViewIds

class BottomBatchOptProvider {

    class BottomBatchOptViewHolder protected constructor() : BagNativeViewHolder<FooterBatchOptComponent>(null, null, null, false) {

        override fun onBind(viewModel: FooterBatchOptComponent?) {
            super.onBind(viewModel)
            viewModel ?: return

            // When batchOptInfo is null nothing below runs, so the views keep whatever an earlier
            // bind left in them.
            viewModel.batchOptInfo?.run {
                // Hidden first so that a rebind with a blank label clears a label shown by a
                // previous bind.
                itemView.findViewById<TextView>(BagViewIds.tv_footer_select_all).visibility = View.GONE
                if (!allText.isNullOrBlank()) {
                    itemView.findViewById<TextView>(BagViewIds.tv_footer_select_all).run {
                        visibility = View.VISIBLE
                        text = allText
                    }
                }

                // If no owner is returned, no Observer is attached and the checkbox changes only
                // through the user's own clicks.
                getOwner()?.also { viewLifecycleOwner ->
                    viewModel.selectAllState.i(viewLifecycleOwner, object : Observer<Boolean> {
                        // A null state is treated as not selected.
                        override fun onChanged(isSelectAll: Boolean?) {
                            val checkBox = itemView.findViewById<TouchDelegateCheckBox>(BagViewIds.ck_footer_select_all)
                            checkBox.isChecked = isSelectAll ?: false
                        }
                    })
                }

                // The checked state is read when the click arrives; if the view is not a
                // TouchDelegateCheckBox, selectAll receives false.
                itemView.findViewById<TouchDelegateCheckBox>(BagViewIds.ck_footer_select_all)
                    .setOnClickListener { view ->
                        viewModel.selectAll((view as? TouchDelegateCheckBox)?.isChecked ?: false)
                    }

                val actionsCount = actions?.size ?: 0

                // Cleared before rebuilding, otherwise every rebind would append another full set
                // of buttons.
                itemView.findViewById<LinearLayout>(BagViewIds.ll_footer_actions).removeAllViews()
                actions?.forEachIndexed { index: Int, actionInfo: ActionInfo ->
                    val actionRootView = LayoutInflater.from(itemView.context)
                        .inflate(
                            BagLayouts.bag_footer_action_item,
                            itemView.findViewById(BagViewIds.ll_footer_actions),
                            false
                        )
                    actionRootView.findViewById<TextView>(BagViewIds.tv_txt_button).text = actionInfo.text
                    actionRootView.findViewById<TextView>(BagViewIds.tv_txt_button)
                        .setOnClickListener(ActionClickListener(actionInfo, actionsCount, this@BottomBatchOptViewHolder, viewModel))
                    // every action except the last one keeps a gap to its right neighbour
                    val ratio = if (index < actionsCount - 1) 21F else 0F
                    // For example, with three actions the first two get a 21 dp right margin and
                    // the last gets 0; at a display density of 2.0 that is 42 px, cut to an Int by
                    // toInt().
                    val space = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ratio,
                        itemView.resources.displayMetrics
                    ).toInt()
                    itemView.findViewById<LinearLayout>(BagViewIds.ll_footer_actions)
                        .addView(actionRootView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(0, 0, space, 0)
                        })
                }

            }

        }

        class ActionClickListener(val info: ActionInfo,
                                  size: Int,
                                  val holder: BottomBatchOptViewHolder,
                                  val component: FooterBatchOptComponent) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Falls back to the common refresh; operate is compared ignoring case, so "delete"
                // also matches, and a null operate keeps the default.
                var trigger = ReqTrigger.EDIT_MODE_SELECT_ITEMS_COMMON_REFRESH.name
                if ("ADD_WISH_LIST".equals(info.operate, true)) {
                    trigger = ReqTrigger.EDIT_MODE_SELECT_ITEMS_MOVE_WISH_REFRESH.name
                } else if ("DELETE".equals(info.operate, true)) {
                    trigger = ReqTrigger.EDIT_MODE_SELECT_ITEMS_REMOVE_REFRESH.name
                }
                component.dispatchAction(trigger, info, holder.itemView.context)
            }
        }
    }
}
