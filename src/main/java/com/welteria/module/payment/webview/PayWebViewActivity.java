/*
 * Hosts a payment page in a WebView, loading a URL from the launching intent either by GET or by
 * POST with a form body, and reports the page's progress and failures as tracking events. onCreate
 * reads the intent extras into the m-fields and startTime, which the tracking methods later read.
 * It then builds the WebView, attaches a client that rewrites and routes navigations and turns
 * load errors into reports, and starts the load. Navigations go through an interceptor registry
 * and then the app's navigation helper. Reaching a payment result URL can close the page after a
 * short delay when remote config allows. Leaving by back or the home button may first show a
 * survey dialog, whose closing then exits, and onDestroy tears the WebView down and sends a final
 * event.
 */
package com.welteria.module.payment.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bralelix.component.enhance_webview.UnifiedSystemWebView;
import com.bralelix.framework.AlgBaseActivity;
import com.bralelix.module.payment.survey.PayWebViewSurveyDialog;
import com.welteria.common.uikit.algui.ALGUITopBar;
import com.welteria.common.uikit.impl.ALKToolBar;
import com.taobao.orange.OrangeConfig;

import app.track.util.TrackUtil;
import app.device.DeviceIdProvider;
import app.config2.ConfigManager;
import app.util.Logger;
import app.survey.model.SurveyData;
import app.common.res.ResIds;
import app.common.res.LayoutIds;
import app.common.res.AnimIds;
import app.common.constants.AppConstants;
import app.common.nav.PayInterceptorRegistry;
import app.common.nav.PayResultUrlChecker;
import app.common.nav.NavHelper;
import app.router.NavRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class PayWebViewActivity extends AlgBaseActivity {
    /**
     * Request method from the intent extra: 1 for GET, 2 for POST, or 0 when the intent has no
     * extras. Any value other than 2 is loaded and tracked as GET.
     */
    public int mMethod;
    /**
     * Body for postUrl, set only when mMethod is POST; it is the post parameter string encoded
     * with the platform default charset.
     */
    public byte[] mPostData;
    /**
     * Empty or missing becomes "" once extras are read, and it is sent as the data field of the
     * POST-variant tracking events.
     */
    public String mPostParameter;
    public String mUrl;
    public String mPmntId;
    public String mChannelCode;
    public WebView mWebView;
    public Intent mIntent;
    /**
     * Wall-clock milliseconds taken at the start of onCreate; every costTime field is measured
     * from it.
     */
    public Long startTime = 0L;


    /**
     * Non-static inner subclass used as the page's WebView, so mWebView is a UnifiedSystemWebView
     * and passes the instanceof check in detectPerformance.
     */
    public class PaymentWebView extends UnifiedSystemWebView {

        public PaymentWebView(Context context) {
            super(context);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only at the first page does the survey get a
        // chance, and the page exits here only when no survey is shown, since closing the survey
        // exits later.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (showSurveyIfNeeded()) {
            return;
        } else {
            exitPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime= System.currentTimeMillis();

        // Must come before setContentView below, because the platform rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIntent = getIntent();
        if (mIntent != null) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                mUrl = bundle.getString("url");
                // A missing extra defaults to GET.
                mMethod = bundle.getInt("httpRequestMetod", HttpMethod.HttpGet);
                mPostParameter = bundle.getString("postParameter");
                // Normalizing to empty means the getBytes call below never runs on null.
                if (TextUtils.isEmpty(mPostParameter)) {
                    mPostParameter = "";
                }

                if (mMethod == HttpMethod.HttpPost){
                    mPostData = mPostParameter.getBytes(Charset.defaultCharset());
                }
                mPmntId = bundle.getString("paymentId");
                mChannelCode = bundle.getString("channelCode");
                // Runs after paymentId and channelCode are read, since the redirect event includes
                // them.
                trackRedirect();
            }
        }

        // Readable method name for the log only; an unknown value such as 0 is logged as its
        // number.
        String method = String.valueOf(mMethod);
        if (mMethod == HttpMethod.HttpGet) {
            method = "HttpGet";
        } else if (mMethod == HttpMethod.HttpPost) {
            method = "HttpPost";
        }

        Logger.verbose("PayWebView", "onCreate mMethod: " + method + ", mUrl: " + mUrl + ", mPostData: " + mPostParameter);

        mWebView = new PaymentWebView(this);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Each error handler starts from code -1 and empty strings, so a report is still sent when
        // reading the error fails.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a page at full progress (100) sends the finish event; calls at lower
                // progress send nothing.
                if (view.getProgress() == 100) {
                    trackFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errCode, String description, final String failingUrl) {
                super.onReceivedError(view, errCode, description, failingUrl);
                Logger.verbose("PayWebView", "onReceivedError1 errCode: " + errCode + ", failingUrl: " + failingUrl + ", description: " + description);
                // The legacy callback carries no frame information, so reportError reports it as
                // main frame.
                reportError("onReceivedError1", errCode, description, failingUrl);
            }

            /**
             * 访问网页加载资源过程中返回的错误
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Defaults survive if the response or request is null or a getter throws;
                // isMainFrame stays true so such failures are never dropped by the favicon filter.
                int errCode = -1;
                String description = "";
                String failingUrl = "";
                boolean isMainFrame = true;
                try {
                    if (errorResponse != null) {
                        // Status code and reason phrase are read only on API 21 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            errCode = errorResponse.getStatusCode();
                            description = errorResponse.getReasonPhrase();
                        }
                    }
                    failingUrl = request.getUrl().toString();
                    isMainFrame = request.isForMainFrame();
                } catch (Throwable throwable) {
                }

                Logger.verbose("PayWebView", "onReceivedHttpError errCode: " + errCode + ", failingUrl: " + failingUrl + ", description: " + description);
                reportLoadFailure("onReceivedHttpError", errCode, description, failingUrl, isMainFrame);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the load, so the page does not continue after an SSL
                // error; the report that follows has an empty description.
                super.onReceivedSslError(view, handler, error);
                int errCode = -1;
                String description = "";
                String failingUrl = "";
                try {
                    if (error != null) {
                        errCode = error.getPrimaryError();
                        failingUrl = error.getUrl();
                    }

                } catch (Throwable throwable) {
                }
                Logger.verbose("PayWebView", "onReceivedSslError errCode: " + errCode + ", failingUrl: " + failingUrl + ", description: " + description);
                reportError("onReceivedSslError", errCode, description,failingUrl);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    Uri url = request.getUrl();
                    // A non-main-frame favicon gets an empty image response with no data, so no
                    // network request is made for it. A null path throws, is caught, and falls
                    // through to normal loading (null).
                    if (!request.isForMainFrame() && url.getPath().endsWith("/favicon.ico")) {
                        // 非主框架的 favicon 请求直接返回空响应
                        return new WebResourceResponse("image/png", null, null);
                    }
                } catch (Exception e) {
                }

                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // An interceptor that claims the URL ends processing, and returning true keeps
                    // the WebView from loading it.
                    if (PayInterceptorRegistry.instance.intercept(PayWebViewActivity.this, view, url)) {
                        return true;
                    }
                    if (url.startsWith(AppConstants.httpDomain) || url.startsWith(AppConstants.httpsDomain)) {
                        String stripped = url.replace(AppConstants.httpDomain, "").replace(AppConstants.httpsDomain, "");
                        url = stripped;
                        if (stripped.startsWith("http:/") && !stripped.startsWith("http://")) {
                            url = stripped.replace("http:/", "http://");
                        }

                        if (stripped.startsWith("https:/") && !stripped.startsWith("https://")) {
                            url = stripped.replace("https:/", "https://");
                        }
                    }

                    // Tracks the rewritten URL as loadingUrl next to the starting mUrl.
                    trackLoading(url);
                    // The helper's answer decides whether the WebView skips the load (true) or
                    // loads the URL itself (false).
                    return handleUrlLoading(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("", e);
                    String description = e.getMessage();
                    Logger.verbose("PayWebView", "shouldOverrideUrlLoading exception: " + e.toString());
                    // On any exception the failure is reported with code -1 and the WebView is
                    // left to load the URL itself.
                    reportError("shouldOverrideUrlLoading", -1, description, url);
                    return false;
                }
            }

            /**
             * 访问网页过程中返回的错误
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errCode = -1;
                String description = "";
                String failingUrl = "";
                boolean isMainFrame = true;
                try {
                    if (error != null) {
                        // Code and description are read only on API 23 and above; earlier versions
                        // report -1 and an empty description.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本api23
                            errCode = error.getErrorCode();
                            description = error.getDescription() != null ? error.getDescription().toString() : "";
                        }
                    }
                    failingUrl = request.getUrl().toString();
                    isMainFrame = request.isForMainFrame();
                } catch (Throwable ignore) {
                }
                Logger.verbose("PayWebView", "onReceivedError2 errCode: " + errCode + ", failingUrl: " + failingUrl + ", description: " + description);
                // Non-main-frame requests are reported with mainFrame false, which lets
                // reportLoadFailure drop their favicon errors.
                reportLoadFailure("onReceivedError2", errCode, description, failingUrl, isMainFrame);
            }
        });

        // Set after the plain chrome client, so this one is in effect; it copies each non-empty
        // page title into the toolbar when the layout has one.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ALGUITopBar toolbar = (ALKToolBar) findViewById(ResIds.toolbar);
                if (!TextUtils.isEmpty(title) && null != toolbar) {
                    toolbar.setTitleText(title);
                }

            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // The container comes from the layout, so the WebView can only be attached after
        // setContentView.
        setContentView(LayoutIds.payWebView);
        FrameLayout webViewParent = (FrameLayout) findViewById(ResIds.webViewContainer);
        webViewParent.addView(mWebView);
        // POST sends mPostData to mUrl; any other method loads mUrl with GET, and nothing loads
        // when the URL extra was absent.
        if (mMethod == HttpMethod.HttpPost) {
            Logger.verbose("PayWebView", "postUrl mUrl:" + mUrl);
            mWebView.postUrl(mUrl, mPostData);
        } else {
            if (mUrl != null) {
                Logger.verbose("PayWebView", "loadUrl mUrl:" + mUrl);
                mWebView.loadUrl(mUrl);
            }
        }
    }

    @Override
    public void onDestroy() {

        // Runs first, while mWebView is still set, because the performance check uses it.
        detectPerformance();
        if (mWebView != null) {
            // The WebView is hidden, detached from its parent and blanked before destroy, and the
            // field is cleared so the null checks elsewhere skip it.
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }

            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mWebView = null;
        }
        trackPageDestroy();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The exit animation is overridden on API 21 and above; the event is consumed whether
            // the survey or the exit follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                overridePendingTransition(0, AnimIds.pageExit);
            }
            if (!showSurveyIfNeeded()) {
                exitPage();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void detectPerformance() {
        try {
            // Detection runs in debug builds, or when the remote flag (default false) is true and
            // the view is the enhanced WebView type. A throw is reported under the scene
            // "performance" with code 0 and the text from getStackTrace.
            String detect = OrangeConfig.getInstance().getConfig("ae_payment_config", "webViewPerformanceDetect", "false");
            if (ConfigManager.getInstance().getAppConfig().isDebug()
                    || (Boolean.parseBoolean(detect) && mWebView instanceof UnifiedSystemWebView)) {
                ((UnifiedSystemWebView) mWebView).detectPerformance("payment");
            }
        } catch (Throwable e) {
            reportError("performance",0,getStackTrace(e),"");
        }
    }

    public final void exitPage() {
        // Tracking comes before finish so the exit event carries costTime for the whole visit.
        trackExit();
        finish();
    }

    public final boolean handleUrlLoading(WebView webView, String url) {
        // An empty URL is not handled here; false lets the WebView load it.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Passes the WebView as the navigation request only when it implements NavRequest,
        // otherwise null. The result-URL check runs whatever the helper returned.
        boolean result = NavHelper.navigateToUrl(webView instanceof NavRequest ? (NavRequest) webView : null, url, null, this, true);
        handleResultUrl(url);
        return result;
    }

    public final void handleResultUrl(String url) {
        // Closing requires a debug build, or the remote flag (default false) plus a live WebView.
        // The exit is posted on the WebView 100 ms later, so it runs after the current navigation
        // callback returns; the close event is tracked right away.
        if (PayResultUrlChecker.isPayResultUrl(url)) {
            try {
                String close = OrangeConfig.getInstance().getConfig("ae_payment_config", "webViewCloseWhenGoResult", "false");
                if (ConfigManager.getInstance().getAppConfig().isDebug()
                        || (Boolean.parseBoolean(close) && mWebView != null)) {
                    mWebView.postDelayed(() -> exitPageDelayed(), 100);
                    trackCloseGoResult();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Runs from the delayed post and exits through exitPage, so the exit event is still sent.
     */
    private void exitPageDelayed() {
        exitPage();
    }

    public final boolean showSurveyIfNeeded() {
        boolean show = false;
        try {
            // The survey shows only when the remote flag (default true) is on, survey data parses,
            // and its version is above 0. Returning true tells both callers not to exit now,
            // because closing the dialog calls exitPage; any throw returns false so the caller
            // exits at once.
            String isShow = OrangeConfig.getInstance().getConfig("ae_payment_config", "webViewSurvey", "true");
            if (Boolean.parseBoolean(isShow) && SurveyData.INSTANCE.parseSurvey() != null
                    && SurveyData.INSTANCE.getVersion() > 0) {
                PayWebViewSurveyDialog dialog = new PayWebViewSurveyDialog();
                dialog.setOnCloseListener((dlg) -> {
                    onSurveyClosed((DialogInterface) dlg);
                });
                dialog.show(this.getSupportFragmentManager(), "PayWebViewSurveyDialog");
                show = true;
            }
        } catch (Throwable ignore) {}
        return show;
    }

    private void onSurveyClosed(DialogInterface dialog) {
        exitPage();
    }


    /**
     * A null throwable gives an empty string, and one without a cause prints its own trace. One
     * with a cause prints its direct cause and each deeper cause in turn, not itself: for A caused
     * by B caused by C, the text starts with B's trace, then C's.
     */
    public final String getStackTrace(Throwable throwable) {
        if (throwable==null){
            return "";
        }
        String trace = "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable cause = throwable.getCause();
            if (cause == null) {
                throwable.printStackTrace(pw);
            }
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            // Closing the writer flushes it before the buffer is read.
            pw.close();
            trace = sw.toString();
        } catch (Throwable ignore) {

        }
        return trace;
    }

    /**
     * Method codes for the intent extra; 0 matches neither and is treated as GET.
     */
    private class HttpMethod {
        static final int HttpGet = 1;
        static final int HttpPost = 2;
    }



    /**
     * Sent when a result URL closes the page. costTime is milliseconds since onCreate, so a start
     * of 1000 and a current time of 3500 give "2500".
     */
    public final void trackCloseGoResult(){

        try {
            Map<String,String> args = new HashMap<>();
            args.put("url",mUrl);
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("pmntId",mPmntId);
            args.put("costTime",System.currentTimeMillis()-startTime+"");
            // channelCode is added only when non-empty, here and in each tracking method.
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            TrackUtil.trackEvent("payment_webview_close_go_result", args);
        } catch (Throwable ignore) {}

    }


    /**
     * Exit event, split into POST and GET names; only POST includes the request body as data.
     */
    public final void trackExit() {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("url", mUrl);
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("pmntId",mPmntId);
            args.put("costTime",System.currentTimeMillis()-startTime+"");
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            if (mMethod==HttpMethod.HttpPost){
                args.put("data",mPostParameter);
                TrackUtil.trackEvent("payment_post_url_exit", args);
            }else {
                TrackUtil.trackEvent("payment_get_url_exit", args);
            }
        }catch (Throwable ignore){}
    }

    /**
     * Sent from onCreate before any load, so it carries no costTime.
     */
    public final void trackRedirect() {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("url", mUrl);
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("pmntId",mPmntId);
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            if (mMethod==HttpMethod.HttpPost){
                args.put("data",mPostParameter);
                TrackUtil.trackEvent("payment_redirect_post_url", args);
            }else {
                TrackUtil.trackEvent("payment_redirect_get_url", args);
            }
        }catch (Throwable ignore){}
    }

    /**
     * Shorthand for callbacks without frame information; passing true means the favicon filter
     * never drops these reports.
     */
    public final void reportError(String scene, int errorCode, String desc, String url) {
        reportLoadFailure(scene, errorCode, desc, url, true);
    }

    public final void reportLoadFailure(String scene, int errorCode, String desc, String failingUrl, boolean isMainFrame) {
        try {
            // Only non-main-frame failures whose URL ends in /favicon.ico are skipped; a null
            // failingUrl is still reported.
            if (!isMainFrame && failingUrl != null) {
                // 过滤掉非主页面上的 favicon.ico 错误
                if (failingUrl.endsWith("/favicon.ico")) {
                    return;
                }
            }
            // Each report carries the starting mUrl and the failingUrl separately, plus scene,
            // code, description and frame flag.
            Map<String, String> args = new HashMap<>();
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("url", mUrl);
            args.put("scene", scene);
            args.put("errorCode", String.valueOf(errorCode));
            args.put("description", desc);
            args.put("failingUrl", failingUrl);
            args.put("pmntId",mPmntId);
            args.put("mainFrame", String.valueOf(isMainFrame));
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            // POST failures go out under a separate event name with the body as data.
            if (mMethod==HttpMethod.HttpPost){
                args.put("data",mPostParameter);
                TrackUtil.trackEvent("payment_load_post_url_failed", args);
            }else {
                TrackUtil.trackEvent("payment_load_get_url_failed", args);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Called for each overridden navigation with the rewritten URL.
     */
    public final void trackLoading(String url){
        try {
            Map<String, String> args = new HashMap<>();
            args.put("url", mUrl);
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("pmntId",mPmntId);
            args.put("loadingUrl", url);
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            if (mMethod==HttpMethod.HttpPost){
                args.put("data",mPostParameter);
                TrackUtil.trackEvent("payment_loading_post_url", args);
            }else {
                TrackUtil.trackEvent("payment_loading_get_url", args);
            }
        }catch (Throwable ignore){}
    }
    /**
     * Sent each time onPageFinished reports full progress, with costTime from onCreate to that
     * moment.
     */
    public final void trackFinish(){
        try {
            Map<String, String> args = new HashMap<>();
            args.put("url", mUrl);
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("pmntId",mPmntId);
            args.put("costTime",System.currentTimeMillis()-startTime+"");
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            if (mMethod==HttpMethod.HttpPost){
                args.put("data",mPostParameter);
                TrackUtil.trackEvent("payment_post_url_finish", args);
            }else {
                TrackUtil.trackEvent("payment_get_url_finish", args);
            }
        }catch (Throwable ignore){}
    }
    /**
     * Sent from onDestroy after the WebView is released, with costTime covering onCreate to
     * destruction.
     */
    public final void trackPageDestroy(){
        try {
            Map<String, String> args = new HashMap<>();
            args.put("url", mUrl);
            args.put("utdid", DeviceIdProvider.getDeviceId(this));
            args.put("pmntId",mPmntId);
            args.put("costTime",System.currentTimeMillis()-startTime+"");
            if (!TextUtils.isEmpty(mChannelCode)){
                args.put("channelCode",mChannelCode);
            }
            if (mMethod==HttpMethod.HttpPost){
                args.put("data",mPostParameter);
                TrackUtil.trackEvent("payment_webview_post_page_destory", args);
            }else {
                TrackUtil.trackEvent("payment_webview_get_page_destory", args);
            }
        }catch (Throwable ignore){}
    }

}
