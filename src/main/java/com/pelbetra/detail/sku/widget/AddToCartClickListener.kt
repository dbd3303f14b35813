/*
 * Forwards cart-button clicks to the owner's addToCartClick, doing nothing when it is unset.
 */
package com.pelbetra.detail.sku.widget

import android.view.View

class AddToCartClickListener(val owner: BottomBarView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.addToCartClick?.onClick(v)
    }
}
