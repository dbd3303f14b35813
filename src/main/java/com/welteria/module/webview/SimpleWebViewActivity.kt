/*
 * Shows a single web page in a fragment, configured by intent extras or by query parameters of the
 * page URL. onCreate runs a fixed order: it inflates the layout, attaches keyboard handling,
 * chooses the WebView engine, parses the intent and rejects non-http URLs, then applies the
 * display modes, sets up the toolbar and adds the fragment. Back presses go first to the optional
 * back handler, then to the fragment's page history, and only then close the activity. All view
 * lookups go through an id-keyed cache.
 */
package com.welteria.module.webview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.jsbridge.WVJsBridge
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.webview.ResourceIds
import app.webview.ToolbarResIds
import app.webview.WebViewFragment
import app.webview.WebViewInitializer
import app.browser.keyboard.KeyboardResizeHelper
import app.browser.keyboard.WebViewBackHandler
import app.browser.keyboard.WebViewUtils
import app.browser.toolbar.PageInfoProvider
import app.browser.toolbar.ToolbarHost
import app.splitinstall.RuntimeEnvChecker
import h.c.g.a.statusbar.ActivityTrackHelper
import h.c.g.a.statusbar.StatusBarUtils
import app.base.AppGlobals
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.bralelix.framework.AlgBaseActivity
import com.welteria.common.uikit.impl.ALKToolBar
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

open class SimpleWebViewActivity : AlgBaseActivity(), ToolbarHost {

    private var webViewHelper: WebViewBackHandler? = null

    private var contentFragment: Fragment? = null

    private var url: String? = null
    private var immersiveMode = false
    private var landscapeMode = false
    private var fullscreenMode = false
    private var navDisabled = false
    private var useSystemWebView = false
    private var pullRefresh = false

    /**
     * Per activity instance, so initUcCore runs at most once for each instance.
     */
    private val ucInitialized = AtomicBoolean(false)

    /**
     * A null lookup result is stored but treated as a miss, so absent views are looked up again on
     * every call.
     */
    private val viewCache = HashMap<Int, View?>()

    override fun isAllowedUrl(uriString: String): Boolean = true

    override fun needTrack(): Boolean = true

    private fun parseIntent() {
        // url must be assigned before the flags below, because getBooleanParam falls back to its
        // query string.
        url = getUrl() ?: "https://www.storefront.example/"
        intent.getStringExtra("title")
        navDisabled = getBooleanParam("disableNav")
        fullscreenMode = getBooleanParam("_fullscreenMode")
        immersiveMode = getBooleanParam("_immersiveMode")
        getBooleanParam("_addShare")
        landscapeMode = getBooleanParam("_landscape")
        useSystemWebView = getBooleanParam("_force_system_webview")
        pullRefresh = getBooleanParam("_pullrefresh")
        // Only ever forces the system WebView; since initUcWebView runs earlier in onCreate, this
        // overrides its choice, and false leaves that choice alone.
        if (useSystemWebView) {
            WVUCWebView.setUseSystemWebView(useSystemWebView)
        }
    }

    fun getUrl(): String? {
        var url = intent.getStringExtra("url")
        // The "url" extra wins; intent data is used only when the extra is null or empty.
        if (TextUtils.isEmpty(url) && intent.data != null) {
            url = intent.data.toString()
        }
        return if (url?.startsWith("//") == true) "https:$url" else url
    }

    fun applyDisplayMode() {
        // Either flag hides the toolbar; immersive mode below can hide it again independently.
        if (fullscreenMode || navDisabled) {
            getCachedView<ALKToolBar>(ResourceIds.toolbar)?.visibility = View.GONE
        }

        setupImmersiveMode()
        applyOrientation()
    }

    fun setupImmersiveMode() {
        if (immersiveMode) {
            getCachedView<ALKToolBar>(ResourceIds.toolbar)?.visibility = View.GONE
            getCachedView<View>(ResourceIds.statusBarPlaceholder)?.visibility = View.GONE
            StatusBarUtils.makeFullScreen(this)
            StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
            StatusBarUtils.getInstance().setViewPaddingTop(
                getCachedView<ALKToolBar>(ResourceIds.toolbar), this
            )
        }
    }

    /**
     * Always pins one of two fixed orientations, so the device never rotates freely; the
     * comparison avoids reassigning an unchanged value.
     */
    fun applyOrientation() {
        if (landscapeMode) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * 获取布尔参数
     */
    fun getBooleanParam(key: String): Boolean {
        var value = intent.getStringExtra(key)
        if (value == null && !TextUtils.isEmpty(url)) {
            value = Uri.parse(url).getQueryParameter(key)
        }
        return "true".equals(value, ignoreCase = true) ||
                "1" == value ||
                "yes".equals(value, ignoreCase = true)
    }

    fun setupToolBar() {
        // The !! assertions throw if the layout set in onCreate has no toolbar or container.
        getCachedView<ALKToolBar>(ResourceIds.toolbar)!!.setTitle("storefront")
        getCachedView<ALKToolBar>(ResourceIds.toolbar)!!.addDefaultBackButton()

        ActivityTrackHelper.applyStatusBarColor(
            this@SimpleWebViewActivity,
            0, getCachedView<LinearLayout>(ResourceIds.llContainer)
        )
        val ll = getCachedView<LinearLayout>(ResourceIds.llContainer)!!
        val llParams = ll.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the container down by the status bar height so content starts below it.
        llParams.setMargins(0, ActivityTrackHelper.getStatusBarHeight(this@SimpleWebViewActivity), 0, 0)

        ActivityTrackHelper.applyStatusBarStyle(this@SimpleWebViewActivity)
        getCachedView<ALKToolBar>(ResourceIds.toolbar)!!.setBackgroundDividerEnabled(false)
    }

    fun initUcWebView() {
        // With split install, the engine depends on the "ucSo" feature: installed means the UC
        // core is initialized once; missing means the system WebView is used and a download is
        // started, with failures only printed.
        if (RuntimeEnvChecker.isSplitInstallSupported()) {
            val isUcInstalled: Boolean = FeatureManager.getInstance(AppGlobals.getApplication()).isFeatureInstalled("ucSo")
            FeatureManager.getInstance(AppGlobals.getApplication()).reportUsage("ucSo", !isUcInstalled, isUcInstalled)
            WVUCWebView.setUseSystemWebView(!isUcInstalled)
            if (isUcInstalled && !ucInitialized.get()) {
                WebViewInitializer.initUcCore()
                ucInitialized.set(true)
            }
            if (!isUcInstalled) {
                try {
                    WebViewInitializer.downloadUcSo()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } else {
            WVUCWebView.setUseSystemWebView(false)
        }
    }

    open fun showWebFragment(url: String?) {
        // The !! relies on onCreate calling this only after isValidUrl passed; overrides must keep
        // that precondition.
        val fragment = WebViewFragment.newInstance(pullRefresh, url!!).also {
            contentFragment = it
        }
        // Uses add, not replace, so calling this twice stacks two fragments in the container.
        supportFragmentManager.beginTransaction().add(ResourceIds.fragmentContainer, fragment).commit()
        WVJsBridge.getInstance().setEnabled(WebViewUtils.isAllowedUrl(url))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any getCachedView call, since the cache would otherwise store nulls for
        // every id.
        setContentView(ToolbarResIds.firstResId)

        // 初始化键盘处理
        KeyboardResizeHelper.attach(this)
        initUcWebView()

        parseIntent()

        // Returns before display, toolbar and fragment setup, so none of them run for a missing or
        // non-http URL.
        if (!isValidUrl(url)) {
            finish()
            return
        }

        applyDisplayMode()

        setupToolBar()
        showWebFragment(url)
    }


    /**
     * 判断 URL 是否有效
     */
    fun isValidUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        // Accepts both http and https; scheme-relative input already passed through getUrl's
        // rewrite.
        return url!!.startsWith("http")
    }

    override fun onBackPressed() {
        // The handler exists only after setToolbarVisible has been called; until then this step is
        // skipped.
        if (webViewHelper?.handleBackPress() == true) {
            return
        }
        if ((contentFragment as? PageInfoProvider)?.pageInfo?.back() == true) {
            return
        }
        // finish, reached through super.onBackPressed, sets the same result again.
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the fixed orientation so a configuration change cannot leave the other one in
        // place.
        applyOrientation()
    }

    override fun getToolbar(): ALKToolBar? {
        return getCachedView(ResourceIds.toolbar)
    }

    override fun setToolbarVisible(hook: Boolean) {
        if (webViewHelper == null) {
            // Created lazily on the first call; the flag is passed on every call.
            webViewHelper = WebViewBackHandler();
        }
        webViewHelper!!.setBackControlActive(hook);
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the hosted fragment so that pages it started can receive them.
        contentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun hideToolbar() {
        getCachedView<ALKToolBar>(ResourceIds.toolbar)?.visibility = View.GONE

    }

    override fun finish() {
        // Every exit, including the early finish for an invalid URL, reports RESULT_OK with an
        // empty intent.
        val resultIntent = Intent()

        // 设置返回值
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    override fun goBack() {
        // Unlike onBackPressed, this skips webViewHelper and asks only the fragment's page
        // history.
        if ((contentFragment as? PageInfoProvider)?.pageInfo?.back() == true) {
            return
        }
        finish()
    }


    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T? {
        // Example: the first call for the toolbar id runs findViewById and caches the view; later
        // calls return the cached instance.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        // A view of the wrong type yields null rather than throwing ClassCastException.
        return view as? T
    }
}
