/*
 * Opens a url through one Nav builder, applying only the optional settings that are given before
 * the final toUri call.
 */
package com.welteria.module.wishlist.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bralelix.service.nav.Nav

class DefaultNavigation : Navigation {
    override fun navigate(context: Context, url: String, requestCode: Int?, extras: Bundle?, trackExtraTag: String?, flags: Int?) {
        val nav = Nav.from(context)
        // A result is only requested when the context is an Activity; for any other context the
        // request code is ignored.
        if (requestCode != null && context is Activity) {
            nav.forResult(requestCode)
        }
        nav.withExtras(extras)
        trackExtraTag?.let { nav.withTrackExtraTag(it) }
        flags?.let {
            nav.withFlags(it.toInt())
        }
        nav.toUri(url)
    }
}
