/*
 * A white bottom bar with a cart button and a wishlist button, inflated from SKU_BOTTOM_BAR by
 * each constructor. Clicks on either button pass through the forwarding listener classes to
 * addToCartClick or addToWishClick. Those fields are read at click time, so callers may set or
 * swap them after construction. setState applies a UiState to the bar: it sets the visibility of
 * both buttons, the cart button's enabled flag and background, and the wish button's label when
 * the state is a WishState.
 */
package com.pelbetra.detail.sku.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.sku.detail.res.IdRes
import app.sku.detail.res.LayoutRes
import app.detail.res.SkuStrings

class BottomBarView : ConstraintLayout {
    /**
     * Read on each click rather than captured, so leaving it null makes the button do nothing.
     */
    var addToCartClick: OnClickListener? = null
    var addToWishClick: OnClickListener? = null
    private val cartButton: AppCompatTextView
    private val wishButton: AppCompatTextView

    constructor(context: Context) : super(context) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        outlineProvider = ViewOutlineProvider.BOUNDS
        // Inflating with attachToRoot true adds the layout's children to this view, which has to
        // happen before the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(LayoutRes.SKU_BOTTOM_BAR, this, true)
        setBackgroundColor(Color.WHITE)
        // The !! throws during construction if the inflated layout lacks either id.
        cartButton = findViewById(IdRes.tv_add_to_cart)!!
        wishButton = findViewById(IdRes.tv_add_to_wish)!!
        cartButton.setOnClickListener(AddToCartClickListener(this))
        wishButton.setOnClickListener(AddToWishClickListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        outlineProvider = ViewOutlineProvider.BOUNDS
        LayoutInflater.from(getContext()).inflate(LayoutRes.SKU_BOTTOM_BAR, this, true)
        setBackgroundColor(Color.WHITE)
        cartButton = findViewById(IdRes.tv_add_to_cart)!!
        wishButton = findViewById(IdRes.tv_add_to_wish)!!
        cartButton.setOnClickListener(AddToCartClickListener(this))
        wishButton.setOnClickListener(AddToWishClickListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        outlineProvider = ViewOutlineProvider.BOUNDS
        LayoutInflater.from(getContext()).inflate(LayoutRes.SKU_BOTTOM_BAR, this, true)
        setBackgroundColor(Color.WHITE)
        cartButton = findViewById(IdRes.tv_add_to_cart)!!
        wishButton = findViewById(IdRes.tv_add_to_wish)!!
        cartButton.setOnClickListener(AddToCartClickListener(this))
        wishButton.setOnClickListener(AddToWishClickListener(this))
    }


    /**
     * There are only two states: CartOnlyState hides the wish button, and WishState shows both
     * buttons and never disables the cart.
     */
    sealed class UiState(
        private val wishVisible: Boolean,
        private val cartVisible: Boolean,
        private val cartDisabled: Boolean = false
    ) {

        class CartOnlyState(
            cartDisabled: Boolean = false
        ) : UiState(
            wishVisible = false,
            cartVisible = true,
            cartDisabled = cartDisabled
        )

        /**
         * inWishlist picks the wish button's label: true shows the remove text and false shows the
         * add text.
         */
        class WishState(private val inWishlist: Boolean) : UiState(
            wishVisible = true,
            cartVisible = true
        ) {
            fun isInWishlist(): Boolean {
                return inWishlist
            }
        }

        fun isWishVisible(): Boolean {
            return wishVisible

        }

        fun isCartVisible(): Boolean {
            return cartVisible
        }

        fun isCartDisabled(): Boolean {
            return cartDisabled
        }
    }

    fun setState(uiState: UiState) {
        cartButton.visibility = if (uiState.isCartVisible()) View.VISIBLE else View.GONE
        // The enabled flag is set first because the background below is chosen from it, so a
        // disabled cart turns light grey and an enabled one turns dark.
        cartButton.isEnabled = !uiState.isCartDisabled()
        if (cartButton.isEnabled) {
            cartButton.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            cartButton.setBackgroundColor(Color.parseColor("#cccccc"))
        }
        wishButton.visibility = if (uiState.isWishVisible()) View.VISIBLE else View.GONE
        // A CartOnlyState leaves the wish text as it was, which does not show because that state
        // hides the button.
        if (uiState is UiState.WishState) {
            wishButton.text = if (uiState.isInWishlist())
                resources.getString(SkuStrings.STR_REMOVE_FROM_WISHLIST) else resources.getString(
                SkuStrings.STR_ADD_TO_WISHLIST
            )
        }

    }

}
