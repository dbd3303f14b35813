/*
 * A web bridge plugin that lets page script control the hosting screen's toolbar and back
 * navigation. execute picks a handler by action name and returns true for the four names it knows
 * and false otherwise. Each handler acts only when the web view's context is a ToolbarHost and
 * then calls success; in every other case it calls error.
 */
package com.welteria.module.zenlarex.plugins

import android.taobao.windvane.jsbridge.WVCallBackContext

import com.alibaba.fastjson.JSON
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

import app.browser.toolbar.ToolbarHost

class WebAppInterface() : ZenlaRexPlugin() {

    private fun setCustomPageTitle(params: String?, callbackContext: WVCallBackContext?) {
        val context = mWebView.context
        if (context is ToolbarHost) {
            // A null JSON object, a missing title or an empty title skips the block and reports
            // error, for example a params object whose title is an empty string.
            val json = JSON.parseObject(params)
            json?.getString("title")?.takeIf { title ->
                title.isNotEmpty()
            }?.let {
                context.toolbar?.setTitle(it)
                callbackContext?.success()
                // Returning here keeps the error call below from also running after success.
                return
            }
        }
        callbackContext?.error()
    }

    private fun pop(callbackContext: WVCallBackContext?) {
        val context = mWebView.context
        if (context is ToolbarHost) {
            context.goBack()
            callbackContext?.success()
            return
        }
        callbackContext?.error()
    }

    private fun setActionBarHidden(callbackContext: WVCallBackContext?) {
        val context = mWebView.context
        if (context is ToolbarHost) {
            context.hideToolbar()
            callbackContext?.success()
            return
        }
        callbackContext?.error()
    }

    private fun enableHookNativeBack(callbackContext: WVCallBackContext?) {
        val context = mWebView.context
        if (context is ToolbarHost) {
            context.setToolbarVisible(true)
            callbackContext?.success()
            return
        }
        callbackContext?.error()
    }

    override fun execute(action: String?, params: String?, callbackContext: WVCallBackContext?): Boolean {
        when (action) {
            "setCustomPageTitle" -> {
                setCustomPageTitle(params, callbackContext)
                return true
            }
            "pop" -> {
                pop(callbackContext)
                return true
            }
            "setNaviBarHidden" -> {
                // The setNaviBarHidden action name is served by setActionBarHidden, which hides
                // the toolbar.
                setActionBarHidden(callbackContext)
                return true
            }
            "enableHookNativeBack" -> {
                enableHookNativeBack(callbackContext)
                return true
            }
        }
        return false
    }


}
