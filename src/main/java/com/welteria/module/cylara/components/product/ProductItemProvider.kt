/*
 * Inflates and binds one cart product row. ProductItemProvider creates a ProductViewHolder for
 * each row. On every bind, the holder first removes the LiveData observers of the previous bind.
 * It then fills the image, title, prices, SKU, quantity controls and action buttons from the
 * ProductComponent. User taps go back to the component as calls such as updateQuantity,
 * updateChecked, removeItem and moveToWish, and each of these is paired with a tracking event
 * where the code sends one. ProductComponentFactory is the parser that turns each
 * "app_carts_product" IDMComponent into the ProductComponent these holders bind.
 */
package com.welteria.module.cylara.components.product

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alibaba.felin.core.button.TouchDelegateCheckBox
import com.bralelix.framework.widget.DraweeAppCompatTextView
import com.bralelix.framework.widget.ForegroundRemoteImageView
import com.welteria.common.uikit.AlkAlertDialogBuilder
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.welteria.module.cylara.widget.TouchDelegateButton
import com.google.android.flexbox.FlexboxLayout
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import app.text.style.TextStyler
import app.util.AndroidUtil
import cylara.component.product.ProductComponent
import page.host.PageContext
import page.tracking.callback.PageTrackListener
import page.ultron.parser.CartComponentBase
import page.ultron.parser.ComponentParser
import ui.res.values.BagLayouts
import ui.res.values.BagStrings
import ui.res.values.BagViewIds
import ui.res.values.DrawableIds

/**
 * Every holder it creates shares the same page context and tracker, which the click handlers use
 * for tracking calls.
 */
class ProductItemProvider(private val openContext: PageContext, private val tracker: PageTrackListener) :
    ViewHolderCreator<ProductItemProvider.ProductViewHolder> {

    override fun create(parent: ViewGroup): ProductViewHolder {
        // Inflated with attachToRoot false, so the parent's layout params are applied while
        // attaching the view is left to the caller.
        val itemView = LayoutInflater.from(parent.context).inflate(BagLayouts.product_item_view, parent, false)
        return ProductViewHolder(itemView, openContext, tracker)
    }

    class ProductViewHolder(
        itemView: View, openContext: PageContext, tracker: PageTrackListener
    ) : BagNativeViewHolder<ProductComponent>(itemView, openContext, tracker) {

        /**
         * Reassigned on every bind and read later by the toast, the detail opening and the
         * quantity dialog. Reading it before the first onBind throws, because it is lateinit.
         */
        private lateinit var mContext: Context

        /** Removes the observers of the last bind. */
        private val unbinds = mutableListOf<() -> Unit>()

        /**
         * The base bind always runs first. When the component is null, nothing in the row is
         * updated.
         */
        override fun onBind(viewModel: ProductComponent?) {
            super.onBind(viewModel)
            mContext = itemView.context
            viewModel?.run {
                super.onBind(this)
                // When this owner is null, no LiveData observers are attached, so the checkbox and
                // the quantity field only show the values set during this bind.
                val lifecycle = owner
                bindItemView(lifecycle, itemView, viewModel)
            }
        }

        private fun bindItemView(
            lifecycleOwner: LifecycleOwner?, viewItem: View, vm: ProductComponent
        ) {

            val group = viewItem.findViewById<FrameLayout>(BagViewIds.product_image_container)
            val img = viewItem.findViewById<ForegroundRemoteImageView>(BagViewIds.riv_product_image)
            val invalidTxt = viewItem.findViewById<TextView>(BagViewIds.tv_invalid_info)
            val titleTxt = viewItem.findViewById<DraweeAppCompatTextView>(BagViewIds.tv_product_title)
            val iconTagContainer = viewItem.findViewById<FlexboxLayout>(BagViewIds.product_icon_tag_area_container)
            val txtTagContainer = viewItem.findViewById<FlexboxLayout>(BagViewIds.product_text_tag_area_container)
            val skuTxt = viewItem.findViewById<TextView>(BagViewIds.product_sku_info)
            val qtyContainer = itemView.findViewById<LinearLayout>(BagViewIds.view_quantity_container)
            val quantityEdt = viewItem.findViewById<EditText>(BagViewIds.et_quantity)
            val quantityMinus = viewItem.findViewById<TouchDelegateButton>(BagViewIds.bt_quantity_minus)
            val quantityPlus = viewItem.findViewById<TouchDelegateButton>(BagViewIds.bt_quantity_plus)
            val valid = viewItem.findViewById<TextView>(BagViewIds.tv_product_tips_info)
            val cb = viewItem.findViewById<TouchDelegateCheckBox>(BagViewIds.bag_product_checkbox)
            val deleteIv = viewItem.findViewById<TextView>(BagViewIds.ifv_remove_single_item)
            val wishContainer = viewItem.findViewById<LinearLayout>(BagViewIds.view_move_wl_action_container)
            val addWishLis = viewItem.findViewById<TextView>(BagViewIds.bt_move_to_wish_list)
            // A rebind first drops the previous bind's observers, so only the bound component
            // updates the row and observers do not pile up.
            unbinds.forEach { it() }
            unbinds.clear()
            // Each observation registered through this helper adds a matching removeObserver
            // lambda, which the next bind runs.
            fun <V> LiveData<V>.observeBound(owner: LifecycleOwner, observer: Observer<in V>) {
                observe(owner, observer)
                unbinds.add { removeObserver(observer) }
            }
            // When isVisible is true, the row shows the checkbox, and the quantity, image, delete
            // and wishlist controls are disabled or hidden further down.
            if (vm.isVisible) {
                cb.visibility = View.VISIBLE
                cb.isChecked = vm.checkedLiveData.value ?: false
                cb.setOnClickListener { view ->
                    val checkBox = kotlin.runCatching { view as? TouchDelegateCheckBox }.getOrNull()
                    vm.updateChecked(checkBox?.isChecked ?: false)
                }
            } else {
                cb.visibility = View.GONE
                // Hiding the checkbox also clears the component's checked state, so a hidden row
                // never stays selected.
                vm.setCheckedStatus(false)
                cb.isChecked = false
                cb.setOnClickListener(null)
            }

            lifecycleOwner?.run {
                // Keeps the checkbox in step with checkedLiveData, so changes made elsewhere, not
                // only taps on this row, show here.
                vm.checkedLiveData.observeBound(this, Observer { cb.isChecked = it ?: false })
            }

            // Without a product, binding stops after the checkbox. The views below keep whatever
            // they showed for their previous bind.
            val product = vm.product ?: return
            // The quantity bounds are derived here, with 1 as the fallback. Example: current 3,
            // min null, max 10 gives originQuantity 3, amount 3 and limit 10. With every quantity
            // field null, all three are 1 and isSelected is true.
            vm.originQuantity = product.quantity?.current ?: 1
            vm.isSelected = product.quantity?.editable ?: true
            vm.amount = product.quantity?.min ?: product.quantity?.current ?: 1
            vm.limit = product.quantity?.max ?: product.quantity?.current ?: 1
            vm.maxLimitTip = product.quantity?.maxLimitTip

            lifecycleOwner?.run {
                // Each new quantity rewrites the field and re-enables the buttons. Example: amount
                // 1 and a new value of 1 disables minus, while plus stays enabled whenever the row
                // is editable and isVisible is false.
                vm.quantityObservable.observeBound(this, Observer {
                    it?.run {
                        quantityEdt.setText("" + this)
                        quantityMinus.isEnabled = this > vm.amount && vm.isSelected && !vm.isVisible
                        quantityPlus.isEnabled = vm.isSelected && !vm.isVisible
                    }
                })
            }
            if (!product.img.isNullOrEmpty()) {
                img.load(product.img!!)
            }
            if (!product.valid) {
                // Invalid products get the overlay foreground. The quantity container is hidden
                // below as well, so their quantity cannot be changed.
                img.setForeground(DrawableIds.backgroundDrawable)
                if (!product.invalidText.isNullOrBlank()) {
                    invalidTxt.visibility = View.VISIBLE
                    invalidTxt.text = product.invalidText
                } else {
                    invalidTxt.visibility = View.GONE
                }
            } else {
                img.foreground = null
                invalidTxt.visibility = View.GONE
            }

            if (!product.title.isNullOrEmpty()) {
                titleTxt.visibility = View.VISIBLE
                titleTxt.text = product.title
            } else {
                titleTxt.text = ""
                // INVISIBLE, not GONE, keeps the title's space in the layout when there is no
                // text.
                titleTxt.visibility = View.INVISIBLE
            }

            // Both prices start hidden, so a price whose key is missing from displayPriceKeys, or
            // has no entry in children, stays hidden.
            val tvNow: TextView = viewItem.findViewById(BagViewIds.tv_selling_price)
            tvNow.visibility = View.GONE
            val tvOrigin: TextView = viewItem.findViewById(BagViewIds.tv_origin_price)
            tvOrigin.visibility = View.GONE
            product.prices?.run {
                displayPriceKeys?.forEach {
                    val priceItem = children?.get(it)

                    // Only the keys "discountPrice" and "retailPrice" are handled. Any other key
                    // in displayPriceKeys is skipped.
                    if (it == "discountPrice" && priceItem != null) {
                        // 现价
                        tvNow.visibility = View.VISIBLE
                        TextStyler.applyPriceStyle(viewItem.findViewById<TextView>(BagViewIds.tv_selling_price), priceItem, false)
                    }

                    if (it == "retailPrice" && priceItem != null) {
                        // 原价
                        tvOrigin.visibility = View.VISIBLE
                        TextStyler.applyPriceStyle(viewItem.findViewById<TextView>(BagViewIds.tv_origin_price), priceItem, true)
                    }
                }
            }

            iconTagContainer.visibility = View.GONE
            txtTagContainer.visibility = View.GONE
            // When sku is null, the SKU line keeps its visibility and text from the earlier bind.
            product.sku?.run {
                if (!skuInfo.isNullOrEmpty()) {
                    skuTxt.visibility = View.VISIBLE
                    skuTxt.text = product.sku!!.skuInfo
                } else {
                    skuTxt.visibility = View.INVISIBLE
                }
            }
            qtyContainer.visibility = if (!product.valid) View.GONE else View.VISIBLE
            // Sets the starting state from originQuantity right away, since the quantityObservable
            // observer only runs when it has a value.
            quantityEdt.setText("${vm.originQuantity}")
            quantityPlus.isEnabled = vm.isSelected && !vm.isVisible
            quantityMinus.isEnabled = vm.isSelected && vm.originQuantity > vm.amount && !vm.isVisible
            valid.visibility = View.GONE
            quantityPlus.setOnClickListener {
                // Example: with originQuantity 10 and limit 10, the tap shows maxLimitTip and
                // sends nothing. With 9, it requests 10 with the INC_QUANTITY_REFRESH trigger
                // name.
                if (vm.originQuantity >= vm.limit) {
                    Toast.makeText(mContext, vm.maxLimitTip, Toast.LENGTH_LONG).show()
                } else {
                    vm.updateQuantity(ReqTrigger.INC_QUANTITY_REFRESH.name, vm.originQuantity + 1)
                }
            }
            quantityMinus.setOnClickListener {
                // There is no local lower-bound check here. The button is kept disabled once
                // originQuantity is no longer above amount.
                vm.updateQuantity(ReqTrigger.DEC_QUANTITY_REFRESH.name, vm.originQuantity - 1)
            }
            if (vm.isSelected && !vm.isVisible) {
                // Any exception while building or showing the dialog is caught by runCatching, and
                // the tap then does nothing.
                quantityEdt.setOnClickListener {
                    kotlin.runCatching {
                        showQuantityDialog(vm)
                    }
                }
            } else {
                quantityEdt.setOnClickListener(null)
            }

            if (!vm.isVisible) {
                // The tap opens the item detail and then tracks it with the product's cartId, or
                // with an empty string when there is none.
                group.setOnClickListener {
                    vm.openItemDetail(mContext)
                    kotlin.runCatching {
                        val params = HashMap<String, String>()
                        val cartId = vm.product?.cartId ?: ""
                        params["cartId"] = cartId
                        tracker.onTrack("SingleProductImage", params, true)
                    }
                }
            } else {
                group.setOnClickListener(null)
            }

            // Both hidden by default; only a DELETE or ADD_WISH_LIST action shows each again, so a
            // recycled row keeps neither from the last bind.
            wishContainer.visibility = View.GONE
            deleteIv.visibility = View.GONE

            // Operate values are matched ignoring case. Each matching action sets its own view's
            // visibility and listener.
            product.actions?.forEach { action ->
                if ("DELETE".equals(action?.operate, true)) {
                    if (!vm.isVisible) {
                        deleteIv.visibility = View.VISIBLE
                        deleteIv.setOnClickListener {
                            kotlin.runCatching {
                                // The delete waits for confirmation. Only the positive button
                                // removes the item and sends the delete tracking event, and cancel
                                // just closes the dialog.
                                val builder = AlkAlertDialogBuilder(itemView.context).setTitleRes(BagStrings.delete_dialog_title)
                                    .setMessageRes(BagStrings.delete_dialog_message)
                                builder.setStyle(1)
                                val confirmBuilder = builder.setPositiveButton(BagStrings.delete, object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            vm.removeItem(action?.operate)
                                            kotlin.runCatching {
                                                val params = HashMap<String, String>()
                                                val cartId = vm.product?.cartId ?: ""
                                                params["cartId"] = cartId
                                                tracker.onTrack("SingleProductDelete", params, true)
                                            }
                                        }
                                    })
                                confirmBuilder.setNegativeButton(BagStrings.cancel, null)
                                confirmBuilder.show()
                            }
                        }
                    } else {
                        deleteIv.visibility = View.GONE
                    }
                } else if ("ADD_WISH_LIST".equals(action?.operate, true)) {
                    if (!vm.isVisible) {
                        wishContainer.visibility = View.VISIBLE
                        // The button label comes from the action's text, not from a string
                        // resource.
                        addWishLis.text = action?.text
                        wishContainer.setOnClickListener {
                            vm.moveToWish(action?.operate)
                            kotlin.runCatching {
                                val params = HashMap<String, String>()
                                val cartId = vm.product?.cartId ?: ""
                                params["cartId"] = cartId
                                tracker.onTrack("SingleProductWishlist", params, true)
                            }
                        }
                    } else {
                        wishContainer.visibility = View.GONE
                    }

                }
            }
        }

        /**
         * The dialog edits the quantity with clamping as the user types. The value is only sent to
         * the component when the positive button is pressed.
         */
        private fun showQuantityDialog(vm: ProductComponent) {
            mContext.run {
                val dialog = AlkAlertDialogBuilder(this)
                dialog.setTitleText(this.resources.getString(BagStrings.quantity_dialog_title))
                dialog.setStyle(1)
                dialog.setCancelable(true)
                val view = LayoutInflater.from(this).inflate(BagLayouts.quantity_edit_dialog, null)
                val quantity = view.findViewById<EditText>(BagViewIds.et_dialog_quantity)
                val tips = view.findViewById<TextView>(BagViewIds.tv_max_limit_tip)
                quantity.setText("${vm.originQuantity}")
                val textLength: Int = quantity.text.length
                // Puts the cursor after the prefilled number, so typing adds to it instead of
                // inserting before it.
                quantity.setSelection(textLength)
                // Set while the watcher corrects the text itself, so that change is not handled again
                var isUpdating = false
                quantity.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }

                    // Empty text is left alone. Otherwise the value is forced to amount when limit
                    // is below amount. Example: min 5 and max 3 give 5. Next it is clamped down to
                    // limit: typing 25 with limit 10 gives 10 and shows maxLimitTip. Finally it is
                    // raised to amount: typing 0 with amount 2 gives 2. Text that is not a number
                    // throws inside the try and is left unchanged.
                    override fun afterTextChanged(edt: Editable?) {
                        try {
                            if (isUpdating) return
                            if (edt.toString().trim().isNotEmpty()) {
                                tips.visibility = View.GONE
                                if (vm.limit < vm.amount) {
                                    isUpdating = true
                                    quantity.setText("${vm.amount}")
                                    quantity.setSelection(quantity.text.length)
                                    isUpdating = false
                                } else if (edt.toString().trim().toBigInteger() > vm.limit.toBigInteger()) {
                                    // Compared as a whole number, so input past the Int range is
                                    // clamped to the limit too.
                                    isUpdating = true
                                    quantity.setText("${vm.limit}")
                                    quantity.setSelection(quantity.text.length)
                                    isUpdating = false
                                    tips.visibility = View.VISIBLE
                                    tips.text = vm.maxLimitTip
                                } else if (edt.toString().trim().toInt() < vm.amount) {
                                    isUpdating = true
                                    quantity.setText("${vm.amount}")
                                    quantity.setSelection(quantity.text.length)
                                    isUpdating = false
                                }
                            }
                        } catch (exception: Exception) {
                        }
                    }
                })
                dialog.setNegativeButton(BagStrings.cancel,
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog?.run {
                            kotlin.runCatching {
                                dismiss()
                            }
                        }
                    })
                kotlin.runCatching {
                    dialog.setPositiveButton(BagStrings.confirm, DialogInterface.OnClickListener { dialog, which ->
                        dialog?.run {
                            // Empty text sends no update, but the keyboard call and the dismiss
                            // still run.
                            if (quantity.text.toString().trim().isNotEmpty()) {
                                vm.updateQuantity(
                                    ReqTrigger.EDIT_QUANTITY_REFRESH.name,
                                    quantity.text.toString().toInt()
                                )
                            }
                            // The dialog view's context is cast to Activity here, so this path
                            // needs the row to be shown inside an Activity context.
                            AndroidUtil.setKeyboardVisibleForView(
                                view.context as Activity,
                                quantity,
                                true
                            )
                            dialog.dismiss()
                        }
                    })
                }
                // The custom view has to be set before show so the dialog displays the quantity
                // field.
                dialog.setView(view)
                dialog.show()
            }
        }
    }

    companion object {
        /**
         * A single parser instance shared by every user of this provider type.
         */
        val factory = ProductComponentFactory()
    }

    class ProductComponentFactory : ComponentParser() {

        /**
         * The only component key this parser registers for.
         */
        private val supportedTypes = listOf("app_carts_product")

        override fun getComponentKeys(): List<String> = supportedTypes

        override fun parseComponent(item: IDMComponent): CartComponentBase? {
            // Every item passed in is wrapped in a ProductComponent without a type check. This
            // relies on the keys above to route only product components here.
            return ProductComponent(item)
        }
    }
}
