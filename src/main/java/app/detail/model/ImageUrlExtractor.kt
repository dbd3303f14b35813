/*
 * Returns the image URL stored in a Bundle. A URL that does not start with "https" but contains
 * "//" is rewritten to start with "https:".
 */
package app.detail.model

import android.os.Bundle

/**
 * 从 Bundle 中取图片 URL，并统一成以 https 开头。
 */
object ImageUrlExtractor {

    fun extractImageUrl(extras: Bundle?): String? {
        // A non-String value under this key makes the cast throw.
        val rawUrl = extras?.get(Key.productDetail_image_url) as String?
        if (rawUrl.isNullOrEmpty()) return rawUrl
        if (rawUrl.startsWith("https")) return rawUrl
        val doubleSlashIndex = rawUrl.indexOf("//")
        if (doubleSlashIndex <= -1) return rawUrl
        return "https:" + rawUrl.substring(doubleSlashIndex)
    }

    private object Key {
        const val productDetail_image_url = "productDetail_image_url"
    }
}
