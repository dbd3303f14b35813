/*
 * Hosts the SKU selection screen as a single SKUFragment in sku_container. The fragment gets the
 * launching intent's extras, or an empty Bundle, with the intent data string added under "uri". A
 * tap on the outside area closes the screen, while the container consumes its own clicks. Both
 * onCreate and finish apply the sku_enter/sku_exit animation pair. A flag flipped by configuration
 * changes makes supportFinishAfterTransition fall back to a plain finish.
 */
package com.pelbetra.detail.sku

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.bralelix.framework.AlgBaseActivity
import com.pelbetra.detail.sku.data.model.SKUConstants
import app.feature.product.sku.R

class ProductSKUActivity : AlgBaseActivity() {

    /**
     * Flipped on every configuration change, so one rotation leaves it true and a second sets it
     * back to false.
     */
    private var orientationToggled = false
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.sku_enter, R.anim.sku_exit)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationToggled = !orientationToggled
    }

    override fun getPage(): String = "Page_SKUSelecting"

    override fun getSPM_B(): String = SKUConstants.SPM_B

    override fun needTrack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_sku)

        findViewById<View>(R.id.sku_outside)!!.setOnClickListener { finish() }
        // Swallow clicks on the container so they don't reach the outside area
        val content = findViewById<View>(R.id.sku_container)!!
        content.setOnClickListener(NoOpClickListener)
        val notRealFragment = SKUFragment().apply {
            arguments = (intent.extras ?: Bundle()).also {
                it.putString("uri", intent.dataString)
            }
        }
        supportFragmentManager.beginTransaction().apply {
            this.setReorderingAllowed(true)
            // Replace clears whatever sits in the container and tags the new fragment "SKU".
            this.replace(R.id.sku_container, notRealFragment,"SKU")
            this.commit()
        }


        overridePendingTransition(R.anim.sku_enter,R.anim.sku_exit)
    }

    override fun supportFinishAfterTransition() {
        // When set, the transition-based exit is skipped and finish runs directly, which still
        // applies the sku animations.
        if (orientationToggled) {
            finish()
        } else {
            super.supportFinishAfterTransition()
        }
    }

    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) = Unit
    }
}
