/*
 * Hosts the product detail screen. onCreate sets the layout, passes the launch intent to
 * ProductDetailModule.handleIntent, and then places a GopDetailFragment in the container. The
 * fragment's arguments are the intent extras, so its "productId" comes from the launching intent.
 */
package com.pelbetra.detail

import android.content.res.Configuration
import android.os.Bundle
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import com.bralelix.framework.AlgBaseActivity
import com.pelbetra.detail.network.ProductDetailModule

class ProductDetailActivity : AlgBaseActivity() {

    var configurationChanged = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Flips on every change, so two changes (rotate, then rotate back) leave it false again.
        configurationChanged = !configurationChanged
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DetailLayouts.PRODUCT_DETAIL)
        ProductDetailModule.handleIntent(intent)
        showDetailFragment()
    }

    override fun supportFinishAfterTransition() {
        // After an odd number of configuration changes, the activity finishes without the return
        // transition.
        if (configurationChanged) {
            finish()
        } else {
            super.supportFinishAfterTransition()
        }
    }

    fun showDetailFragment() {
        val detailFragment = GopDetailFragment()
        detailFragment.arguments = intent.extras
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Runs on every onCreate, including recreation, so a new fragment always replaces whatever
        // the container holds.
        fragmentTransaction.replace(DetailIds.CONTAINER, detailFragment, "Detail")
        fragmentTransaction.commit()
    }

    override fun getSPM_B(): String {
        return "detail"
    }

    override fun needTrack(): Boolean {
        return true
    }

    override fun getPage(): String {
        return "Page_Detail"
    }
}
