/*
 * Builds a JavaScript-enabled web view and loads a target url, either by POST with a url-encoded
 * form body or by GET with the parameters appended to the url. Callers create the view with
 * createWebView and then pass it to load along with the method, url and a JSON object of
 * parameters. Both load paths first turn that object into a map of strings through fastjson. The
 * nested subclass reports and drops errors from setOverScrollMode, and the client only tracks page
 * and url events before deferring to default behavior.
 */
package app.ddc

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import app.payment.request.TrackingHelper
import com.alibaba.global.payment.sdk.util.UrlUtil
import java.net.URLEncoder
import java.nio.charset.Charset

object DdcWebViewLoader {

    /**
     * Each call returns a new view. The caller attaches it to a layout.
     */
    fun createWebView(context: Context): WebView {
        val webView = SafeWebView(context)
        webView.webChromeClient = WebChromeClient()
        val settings = webView.settings
        settings.setSavePassword(false)
        settings.allowFileAccess = true
        settings.setSaveFormData(false)
        settings.javaScriptCanOpenWindowsAutomatically = true
        webView.setVerticalScrollbarOverlay(true)
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.javaScriptEnabled = true
        // Navigation stays inside this view, since shouldOverrideUrlLoading returns the superclass
        // result.
        webView.webViewClient = DdcWebViewClient()
        return webView
    }

    fun load(
        webView: WebView,
        method: String,
        url: String,
        queryParams: JSONObject?
    ) {
        // The match is case-sensitive: only exactly "POST" posts, and "post" or any other value
        // loads by url.
        if ("POST" == method) {
            val formBody = buildFormBody(queryParams)
            webView.postUrl(url, formBody)
        } else {
            val urlWithParams = appendParams(url, queryParams)
            webView.loadUrl(urlWithParams)
        }
    }

    /**
     * Entries whose key or value is null are skipped. Each remaining pair is added to the url
     * through UrlUtil.appendParam.
     */
    fun appendParams(url: String, queryParams: JSONObject?): String {
        var urlWithPrams = url
        if (queryParams != null) {
            // The object is serialized and re-parsed as a map of nullable strings so each value
            // can be appended as text.
            val dataMap: Map<String?, String?>? = JSON.parseObject(
                queryParams.toJSONString(),
                object : TypeReference<Map<String?, String?>>() {})
            if (dataMap != null) {
                val iterator: Iterator<Map.Entry<String?, String?>> =
                    dataMap.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.key != null && entry.value != null) {
                        urlWithPrams = UrlUtil.appendParam(
                            urlWithPrams,
                            entry.key,
                            entry.value
                        )
                    }
                }
            }
        }
        return urlWithPrams
    }

    /**
     * Joins key=value pairs with '&', in the map's iteration order, URL-encoding values as UTF-8
     * while keys stay as they are. For example {a:"x y", b:"1"} gives "a=x+y&b=1". Null input
     * gives an empty array.
     */
    fun buildFormBody(headerParams: JSONObject?): ByteArray {
        if (headerParams != null) {
            val formBody = StringBuilder()
            val dataMap: Map<String?, String?>? = JSON.parseObject(
                headerParams.toJSONString(),
                object : TypeReference<Map<String?, String?>>() {})
            if (dataMap != null) {
                val size = dataMap.size
                var i = 0
                for (entry in dataMap.entries) {
                    val key = entry.key
                    var value = entry.value
                    // If encoding throws, the exception is ignored and the unencoded value is
                    // appended.
                    try {
                        value = URLEncoder.encode(value, "UTF-8")
                    } catch (e: java.lang.Exception) {
                    }
                    formBody.append(key).append("=").append(value)
                    // The separator is written after every pair except the last, counted by i
                    // against size, so no trailing '&' appears.
                    if (i < size - 1) {
                        formBody.append("&")
                    }
                    i++
                }
            }
            return formBody.toString().toByteArray(Charset.defaultCharset())
        } else {
            return "".toByteArray()
        }
    }

    /**
     * createWebView returns this type for every view, and no other WebView behavior is changed.
     */
    class SafeWebView(context: Context) : WebView(context) {
        // Failures here are only reported, never rethrown
        override fun setOverScrollMode(mode: Int) {
            try {
                super.setOverScrollMode(mode)
            } catch (e: Throwable) {
                TrackingHelper.trackEvent("PaymentWebView-setOverScrollMode-Error", null)
            }
        }
    }

    class DdcWebViewClient : WebViewClient() {
        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            TrackingHelper.trackEvent("PaymentWebViewUtilsOnPageFinished", mapOf("url" to url))
            super.onPageFinished(view, url)
        }

        /**
         * A null request puts a null url in the tracked map. The return value is the superclass
         * default.
         */
        @RequiresApi
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url?.toString()
            TrackingHelper.trackEvent("PaymentWebViewUtilsUrlLoading", mapOf("url" to url))
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
