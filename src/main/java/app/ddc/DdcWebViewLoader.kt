package app.ddc

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import java.net.URLEncoder

/**
 * Loads the card issuer's device-data-collection page in a hidden web view, by GET (params in the
 * query) or POST (params as a form body).
 */
object DdcWebViewLoader {

    fun createWebView(context: Context): WebView = WebView(context).apply {
        settings.javaScriptEnabled = true
    }

    fun load(webView: WebView, method: String, url: String, params: JSONObject?) {
        val pairs = params?.entries?.map { it.key to (it.value?.toString() ?: "") } ?: emptyList()
        if ("POST".equals(method, true)) {
            val body = pairs.joinToString("&") { "${URLEncoder.encode(it.first, "UTF-8")}=${URLEncoder.encode(it.second, "UTF-8")}" }
            webView.postUrl(url, body.toByteArray())
        } else {
            val builder = Uri.parse(url).buildUpon()
            pairs.forEach { builder.appendQueryParameter(it.first, it.second) }
            webView.loadUrl(builder.build().toString())
        }
    }
}
