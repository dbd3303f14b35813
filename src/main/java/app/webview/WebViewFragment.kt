/*
 * Shows a web page in a fragment. onCreateView inflates the layout, binds the views, reads the url
 * and swipe_refresh arguments, configures the web view and then loads the url. The fragment is
 * passed as the listener to both the chrome client and the view client, so its progress and title
 * overrides drive the progress bar and the toolbar. When the activity is a ToolbarHost, it
 * supplies the toolbar and the URL check.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.extra.uc.WVUCWebView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.felin.core.refresh.PagerOptimizeSwipeRefreshLayout
import com.welteria.common.uikit.algui.ALGUITopBar
import com.welteria.common.uikit.impl.ALKToolBar
import com.uc.webview.export.DownloadListener
import com.uc.webview.export.WebView
import app.browser.keyboard.WebViewUtils
import com.welteria.welteria.R
import app.browser.toolbar.ToolbarHost
import app.browser.webchrome.WebChromeClientImpl
import app.browser.webview.WebViewClientImpl
import app.util.Logger
import app.router.NavRequest

class WebViewFragment : BaseWebViewFragment() {

    private var webView: WVUCWebView? = null

    private var rootView: View? = null

    private var progressBar: ProgressBar? = null

    // 下拉刷新
    private var swipeRefreshLayout: PagerOptimizeSwipeRefreshLayout? = null
    // 是否启用下拉刷新 true启用 false禁用
    private var swipeRefresh = false
    // 当前加载页面的URL地址
    private var url: String? = null
    /**
     * Null whenever the current activity is not a ToolbarHost, including when the fragment is
     * detached.
     */
    val toolBar: ALKToolBar?
        get() = if (activity is ToolbarHost) (activity as ToolbarHost).toolbar else null

    override fun shouldHandleUrl(url: String): Boolean {
        // With no activity attached the base class decides; otherwise the host activity's
        // isAllowedUrl answers.
        val host = activity as ToolbarHost?
        if (host == null) {
            return super.shouldHandleUrl(url)
        }
        return host.isAllowedUrl(url)
    }

    fun bindViews() {
        progressBar = rootView?.findViewById(R.id.progress_bar)
        webView = rootView?.findViewById(R.id.web_view)
        swipeRefreshLayout = rootView?.findViewById(R.id.swipe_refresh_layout)
    }

    fun readArguments() {
        // Without arguments, refresh is disabled and url stays null.
        swipeRefresh = if (arguments != null) requireArguments().getBoolean("swipe_refresh") else false
        url = if (arguments != null) requireArguments().getString("url") else null
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // setupSwipeRefresh reads swipeRefreshLayout and swipeRefresh, so bindViews and
        // readArguments must run before initWebView.
        setupSwipeRefresh()
        attachUiModel(webView)
        removeJavascriptInterfaces(webView)
        configureWebSettings(webView)
        setNoOpLongClickListener(webView)
        setDownloadListener(webView)
        setChromeClient(webView)
        setViewClient(webView)
    }

    /**
     * download listener that opens the download link in an external app
     */
    fun setDownloadListener(webView: WVUCWebView?) {
        webView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                // Any failure here, such as no app able to handle the intent, is caught and logged
                // instead of crashing the fragment.
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)

                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.error("", e)
                }
            }
        })
    }

    fun removeJavascriptInterfaces(webView: WVUCWebView?) {
        if (webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
        }
    }

    fun attachUiModel(webView: WVUCWebView?) {
        val textView = TextView(activity)
        // The TextView is still created when webView or its UI model is null; g is then not
        // called.
        webView?.getWvUIModel()?.g(textView)
    }

    fun setNoOpLongClickListener(webView: WVUCWebView?) {
        // Returning false leaves the long click unconsumed, so default handling still runs.
        webView?.setOnLongClickListener { false }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebSettings(webView: WVUCWebView?) {

        // Debugging is a static, process-wide switch, turned on only for debug builds.
        if (WebViewUtils.isDebugBuild()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webView?.settings?.apply {
            savePassword = false
            javaScriptEnabled = true
            domStorageEnabled = true
            userAgentString = WebViewUtils.buildUserAgent(webView)
            // default cache mode
            cacheMode = -1
            // Requests from pages to open a window then go through onCreateWindow in the chrome
            // client.
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            // The path is null when the fragment has no activity.
            setAppCachePath(activity?.application?.cacheDir?.path)
            // mixed content compatibility mode: passive content only
            mixedContentMode = 2
        }
    }

    fun setChromeClient(webView: WVUCWebView?) {
        // A new client wrapping this fragment is created on every call and replaces any earlier
        // one.
        webView?.setWebChromeClient(WebChromeClientImpl(this))
    }

    fun setViewClient(webView: WVUCWebView?) {
        // The activity serves as the client's context and the fragment as its listener.
        webView?.setWebViewClient(WebViewClientImpl(activity, this))
    }

    fun setupSwipeRefresh() {
        val layout = swipeRefreshLayout
        if (layout != null) {
            // The layout is enabled only when the swipe_refresh argument was true.
            layout.isEnabled = swipeRefresh
            layout.setColorSchemeResources(R.color.refresh_color_first, R.color.refresh_color_second, R.color.refresh_color_third)
            layout.setOnRefreshListener {
                // The spinner is cleared as soon as loadUrl starts, not when the page finishes. If
                // webView is null, the spinner keeps spinning.
                if (webView != null) {
                    webView?.loadUrl(url)
                    layout.isRefreshing = false
                }
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        val bar: ALGUITopBar? = toolBar
        bar?.setTitleText(title)
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        progressBar?.progress = progress
        // At 100 the bar is hidden. For example, a value of 40 shows the bar at 40 percent.
        progressBar?.visibility = if (progress == 100) View.GONE else View.VISIBLE
        super.onProgressChanged(view, progress)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results are forwarded only to the web view; nothing happens if it is null.
        webView?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, then returned for the fragment manager to attach.
        rootView = inflater.inflate(R.layout.fragment_web_view, null)
        bindViews()
        readArguments()
        initWebView()
        // Loading starts only after both clients are set, so events from the first page reach this
        // fragment.
        webView?.loadUrl(url)
        return rootView
    }

    override fun getPageInfo(): NavRequest? {
        return webView
    }

    companion object {

        /**
         *
         * @param swipeRefresh 是否启用下拉刷新 true启用 false禁用
         * @param url          页面的url地址
         * @return 带进度条的webViewFragment
         */
        @JvmStatic
        fun newInstance(swipeRefresh: Boolean, url: String): Fragment {
            // These keys must match the ones read in readArguments.
            val args = Bundle()
            args.putBoolean("swipe_refresh", swipeRefresh)
            args.putString("url", url)
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
