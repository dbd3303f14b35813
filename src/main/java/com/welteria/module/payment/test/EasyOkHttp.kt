package com.welteria.module.payment.test

import app.config2.ConfigManager
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A blocking HTTP GET for the payment debug scenes (call it off the main thread). The scenes name
 * their mock server at a fixed address; requests to it go to the server of the app's environment
 * config instead, and without that setting nothing is sent.
 */
object EasyOkHttp {
    private const val MOCK_SERVER = "http://203.0.113.10:8080"

    private val client by lazy { OkHttpClient() }

    class Response(val isSuccessful: Boolean, private val body: String?) {
        fun body(): String? = body
    }

    @JvmStatic
    fun request(url: String): Response {
        // The configured server is read on every call, so a change takes effect on the next
        // request.
        val server = ConfigManager.getInstance().configInfo?.secondaryKey
        // A mock-server url with no configured server fails at once, without touching the network.
        if (url.startsWith(MOCK_SERVER) && server.isNullOrEmpty()) {
            return Response(false, null)
        }
        // Trailing slashes of the server are trimmed, so server "S/" and a mock path "/pay?x=1"
        // give "S/pay?x=1".
        val target = if (url.startsWith(MOCK_SERVER)) server!!.trimEnd('/') + url.substring(MOCK_SERVER.length) else url
        // Any exception, such as a bad url or a network error, gives an unsuccessful response with
        // no body. The body is read inside use, so the response is always closed.
        return runCatching {
            client.newCall(Request.Builder().url(target).build()).execute().use {
                Response(it.isSuccessful, it.body()?.string())
            }
        }.getOrElse { Response(false, null) }
    }
}
