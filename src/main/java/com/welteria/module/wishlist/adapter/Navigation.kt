/*
 * Interface through which the module opens urls, with a lazily created shared DefaultNavigation as
 * its default.
 */
package com.welteria.module.wishlist.adapter

import android.content.Context
import android.os.Bundle

interface Navigation {
    fun navigate(context: Context, url: String, requestCode: Int?, extras: Bundle?, trackExtraTag: String?, flags: Int?)

    companion object {
        val defaultImpl: Navigation by lazy {
            DefaultNavigation()
        }
    }
}
