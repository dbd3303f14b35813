/*
 * Binds a selectable payment option row and, under it, a container of nested child floors that
 * appears only while the option is selected and not in edit mode. bindViewModel first makes both
 * views visible. If a lifecycle owner is set, it then subscribes to the component's live data,
 * wires select and edit clicks back to the component, and builds the child floors. The children
 * are built by a ViewHolderFactory that Creator makes empty and registers with the activity's
 * FloorViewModel registrar. Visibility is written in several places and the last write wins:
 * renderOptions runs at the end of bind, but observer callbacks can change it again later.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.feature.config.ViewHolderCreator
import floor.callback.FloorViewModel
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import app.payment.floor.actions.RadioItemComponent
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.widgets.RadioItemView

class PaymentRadioItemViewHolder(
    itemView: View,
    private val factory: ViewHolderFactory
) : GBPaymentFloorViewHolder<RadioItemComponent>(itemView) {

    /**
     * Both views are nullable because findViewById yields null when the inflated layout lacks the
     * id, and every later access goes through a safe call.
     */
    private var radioItemView: RadioItemView? = null
    private var optionsContainer : LinearLayout? = null

    init {
        radioItemView = itemView.findViewById(ViewIds.radio_item_view)
        optionsContainer = itemView.findViewById(ViewIds.radio_item_options)
    }

    private fun renderOptions(viewModel: RadioItemComponent) {
        optionsContainer?.apply {
            // For example, editShown false, isItemSelected true and two children gives a visible
            // container holding two nested item views; edit mode or an unselected option hides it
            // whatever the children are.
            if (viewModel.editShown || !viewModel.isItemSelected) {
                visibility = View.GONE
            } else {
                val options = viewModel.childrenList
                if (options != null && options.isNotEmpty()) {
                    visibility = View.VISIBLE
                    // A recycled holder already holds the previous item's children, so they are
                    // cleared before the new ones are added.
                    removeAllViews()
                    options.forEach {
                        val viewType = factory.getItemViewType(it)?.toInt()

                        // Children whose type the factory cannot resolve are skipped without any
                        // placeholder.
                        if (null != viewType) {
                            val holder = factory.createViewHolder(this, viewType)
                            // Nested holders share this floor's lifecycle owner.
                            holder.owner = owner
                            holder.bind(it)
                            addView(holder.itemView)
                        }
                    }
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun observeViewModel(viewModel: RadioItemComponent, floorLifecycleOwner: LifecycleOwner) {
        // A value with showEdit hides the options, and any other value, including null, shows them
        // regardless of selection; a null value leaves the row itself unchanged.
        viewModel.radioItemLive.observe(floorLifecycleOwner, Observer {
            if (it != null && it.showEdit) {
                optionsContainer?.visibility = View.GONE
            } else {
                optionsContainer?.visibility = View.VISIBLE
            }
            it?.apply {
                radioItemView?.setRadioItem(this)
            }
        })
        // Any value other than false, or any option not named CARD_GOOGLE_PAY, shows both views
        // again, which can undo the container hiding done by renderOptions.
        viewModel.visibility.observe(floorLifecycleOwner, Observer {
            // Google Pay is hidden completely when it is reported as unavailable
            if (it == false && viewModel.getName() == "CARD_GOOGLE_PAY") {
                    radioItemView?.visibility = View.GONE
                    optionsContainer?.visibility = View.GONE
            } else {
                radioItemView?.visibility = View.VISIBLE
                optionsContainer?.visibility = View.VISIBLE
            }
        })
    }

    private fun observeFragmentData(viewModel: RadioItemComponent, floorLifecycleOwner: LifecycleOwner) {
        val context = itemView.context
        // The availability check only runs when the context is a FragmentActivity, and it is
        // skipped when openGooglePayCheck returns null.
        if (context is FragmentActivity) {
            viewModel.openGooglePayCheck(context)?.observe(floorLifecycleOwner, Observer {
                // A selected option stays visible even when the check reports false; only an
                // unselected option with a non-true result calls hideVisibility.
                if (it == true || viewModel.isItemSelected) {
                    viewModel.showVisibility()
                } else {
                    viewModel.hideVisibility()
                }
            })
        }
    }

    override fun bindViewModel(viewModel: RadioItemComponent) {
        // Resets visibility that a previous item bound to this recycled holder may have hidden.
        radioItemView?.visibility = View.VISIBLE
        optionsContainer?.visibility = View.VISIBLE
        val floorLifecycleOwner = owner
        // Without an owner no observers are registered, but click handling and child rendering
        // still happen.
        floorLifecycleOwner?.apply {
            observeViewModel(viewModel, this)
            observeFragmentData(viewModel, this)
        }
        radioItemView?.setItemClickListener(object : RadioItemView.ItemActionListener{
            override fun onItemSelected() {
                viewModel.onSelect()
            }

            override fun onEditClick() {
                viewModel.onEdit()
            }
        })

        renderOptions(viewModel)
    }

    class Creator : ViewHolderCreator<PaymentRadioItemViewHolder> {
        override fun create(parent: ViewGroup): PaymentRadioItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(LayoutRes2.radio_item, parent, false)
            val factory = ViewHolderFactory.createEmpty()
            // The cast fails if the parent context is not a FragmentActivity; when the registrar
            // is null the factory is never registered.
            ViewModelProviders.of((parent.context as FragmentActivity)).get(FloorViewModel::class.java).registrar?.registerViewHolderFactory(factory)
            return PaymentRadioItemViewHolder(itemView, factory)
        }
    }
}
