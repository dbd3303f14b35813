/*
 * An activity that shows the wish list screen by setting its layout once the base class has run
 * onCreate.
 */
package com.welteria.module.wishlist

import android.os.Bundle

import com.bralelix.framework.AlgBaseActivity

import app.wishlist.LayoutResIds

class WishListActivity : AlgBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResIds.activity_wish_list)
    }
}
