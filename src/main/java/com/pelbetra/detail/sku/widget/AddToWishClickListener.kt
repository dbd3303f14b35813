/*
 * Forwards wish-button clicks to the owner's addToWishClick, doing nothing when it is unset.
 */
package com.pelbetra.detail.sku.widget

import android.view.View

class AddToWishClickListener(private val owner: BottomBarView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.addToWishClick?.onClick(v)
    }
}
