/*
 * Extracts a product id from a storefront link and stores it in an intent. parseProductId tries
 * three web-link patterns in order, and then a query-parameter pattern for dispatcher links; the
 * first match wins. handleIntent creates the single module instance on first use, whose init block
 * publishes it as instance, before it writes the id.
 */
package com.pelbetra.detail.network

import android.app.Application
import android.content.Intent
import app.core.module.base.AbstractModule
import app.spm.SpmPage
import detail.request.NativeDetailDataSource
import app.request.dispatch.ProcessorRegistry
import app.request.dispatch.TrackPage
import app.util.Logger
import java.util.regex.Pattern

class ProductDetailModule : AbstractModule() {
    companion object {
        /**
         * Group 1 captures the host word and group 2 the numeric id; the unescaped dots match any
         * character.
         */
        private val PRODUCT_DETAIL_ACTIVITY_PATTERN = Pattern.compile("storefront.(example)/s/item/([0-9]+)\\.html")
        private val PRODUCT_DETAIL_ACTIVITY_PATTERN2 = Pattern.compile("storefront.(example)/item/.+/(\\d+).html")
        private val PRODUCT_DETAIL_ACTIVITY_PATTERN3 = Pattern.compile("storefront.(example)/item/([0-9]+)\\.html")
        private val PRODUCT_DETAIL_DISPATCHER_PATTERN =
            Pattern.compile("storefront:/product/detail\\?.*productId=([0-9]+)")
        /**
         * It is assigned only by the init block, so reading it before any construction throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ProductDetailModule
            private set

        @JvmStatic
        fun parseProductId(orginalUrl: String): String? {
            val url = orginalUrl.replace("//", "/")
            var productId: String? = null
            val matcher = PRODUCT_DETAIL_ACTIVITY_PATTERN.matcher(url)
            if (matcher.find()) {
                productId = matcher.group(2)
            } else {
                // This needs at least one path segment after "item/", so "item/shoes/42.html"
                // gives 42, while "item/42.html" falls through to the third pattern.
                val matcher2 = PRODUCT_DETAIL_ACTIVITY_PATTERN2.matcher(url)
                if (matcher2.find()) {
                    productId = matcher2.group(2)
                } else {
                    val macther3 = PRODUCT_DETAIL_ACTIVITY_PATTERN3.matcher(url)
                    if (macther3.find()) {
                        productId = macther3.group(2)
                    } else if (orginalUrl.startsWith("storefront://product/detail")) {
                        val dispatcherMatcher = PRODUCT_DETAIL_DISPATCHER_PATTERN.matcher(url)
                        if (dispatcherMatcher.find()) {
                            Logger.info("detailSource", " onPrefetch: found match: $url")
                            productId = dispatcherMatcher.group(1)
                        }
                    }
                }
            }
            return productId
        }

        /**
         * Loads the module on the first product page and puts the link's product id into the intent.
         */
        @JvmStatic
        fun handleIntent(intent: Intent?) {
            // Constructing the module is enough, because init stores it in instance.
            if (!::instance.isInitialized) {
                ProductDetailModule()
            }
            updateProductId(intent)
        }

        @JvmStatic
        fun updateProductId(intent: Intent?) {
            // Nothing is written when the intent, its data or a matching id is missing, so any
            // existing "productId" extra stays.
            intent?.data?.toString()?.let { url ->
                parseProductId(url)?.let { productId ->
                    intent.putExtra("productId", productId)
                }
            }
        }
    }

    init {
        instance = this
    }

    val detailPreApi by lazy {
        NativeDetailDataSource()
    }

    override fun onLoad(application: Application, context: SpmPage): Boolean {
        ProcessorRegistry.addProcessor(object : TrackPage {})
        return false
    }
}
