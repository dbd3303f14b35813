/*
 * Shows the Instagram OAuth authorization page in a WebView and returns the outcome to its caller
 * as an activity result. onCreate reads whether to force English and shows a spinner. It then
 * clears cache and cookies and loads the authorize URL built from the configured client key and
 * redirect URL. AuthWebViewClient watches for navigation to the redirect URL. A code there is
 * exchanged for an access token, which is stored and returned with result code 0. Errors return
 * code 1 with error_code and error_msg extras, and back press returns code 2 with the cancel code.
 * Play Store links open outside the WebView.
 */
package com.alibaba.snsauth.user.ins.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.snsauth.user.ins.sdk.model.TokenInfo;

import sns.res.instagram.auth.Layouts;
import sns.res.instagram.auth.ViewIds;
import sns.auth.common.core.SpmPage;
import sns.auth.instagram.api.InstagramAuth;
import sns.auth.instagram.error.InstagramError;
import sns.auth.instagram.listener.InstagramCallback;
import sns.auth.instagram.oauth.InstagramOauth;
import sns.auth.instagram.oauth.InstagramUrls;

public class InsOpenAuthActivity extends Activity {

    public WebView webView;
    public ProgressBar progressBar;
    public String authUrl;
    /**
     * Defaults to true; once the intent carries the extra, only the exact string "true" keeps it
     * true.
     */
    public boolean forceShowEnglish = true;
    /**
     * Read from config when the activity is constructed; redirectUrl also serves as the prefix
     * that marks the OAuth callback.
     */
    public String authKey = SpmPage.getConfig("instagramAuthKey");
    public String authSecret = SpmPage.getConfig("instagramAuthSecret");
    public String redirectUrl = SpmPage.getConfig("instagramRedirectUrl");

    public InsOpenAuthActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.insOpenAuth);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("forceShowEnglish")) {
                forceShowEnglish = "true".equals(intent.getStringExtra("forceShowEnglish"));
            }
        }

        // step1: show progress bar
        showProgressBar();

        // step2: init the webView
        initWebView();

    }

    public final void showProgressBar() {
        // Must run after setContentView because the view comes from that layout, and before
        // initWebView because the client's callbacks use progressBar.
        progressBar = findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void initWebView() {
        webView = findViewById(ViewIds.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Clearing cache and removing all WebView cookies keeps an earlier web session from being
        // reused by the authorize page.
        webView.clearCache(true);

        webView.setWebViewClient(new AuthWebViewClient());

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        if(forceShowEnglish){
            authUrl = InstagramUrls.authorizeUrl(authKey,redirectUrl);
        }else {
            authUrl = InstagramUrls.authorizeUrlNoLang(authKey,redirectUrl);
        }
        webView.loadUrl(authUrl);
    }


    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("error_code",InstagramError.CODE_CANCELED);
        result.putExtra("error_msg","login is canceled");
        // Result code 2 with the cancel code lets the plugin report a cancel; any exception from
        // the default back handling is only printed.
        setResult(2, result);
        try {
            super.onBackPressed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class AuthWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner after every finished page load, including intermediate pages.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode,String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
            Intent result = new Intent();
            putErrorExtras(result,InstagramError.CODE_API_ERROR,description);
            setResult(1, result);
            finish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Navigation to the redirect URL is consumed here and never loaded; all other URLs
            // except store links load normally.
            if (url.startsWith(redirectUrl)) {
                Intent result = new Intent();
                if (url.contains("code")) {
                    // Takes the text between the first and second '='. For example,
                    // "<redirect>?code=abc#_" gives "abc#_", and the trailing "#_" is then trimmed
                    // to "abc".
                    String temp[] = url.split("=");
                    String code = temp[1];

                    if(code.endsWith("#_")){
                        code = code.substring(0, code.length() - 2);
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    // The exchange completes asynchronously; the captured result intent is filled
                    // in the callback, and the screen stays open with the spinner shown until it
                    // answers.
                    InstagramOauth.requestAccessToken(authKey, authSecret, redirectUrl, code, new InstagramCallback<TokenInfo>() {

                        @Override
                        public void onError(InstagramError error) {
                            putErrorExtras(result,error.code,error.message);
                            setResult(1, result);
                            progressBar.setVisibility(View.GONE);
                            InsOpenAuthActivity.this.finish();
                            return;
                        }

                        @Override
                        public void onSuccess(TokenInfo tokenInfo) {
                            // A non-empty token is stored with the user id when the reply includes
                            // a user (null otherwise), then returned under access_token with
                            // result code 0.
                            if (tokenInfo.getAccess_token()!=null && !tokenInfo.getAccess_token().isEmpty()) {
                                String token = tokenInfo.getAccess_token();
                                //return the access token
                                result.putExtra("access_token", token);
                                if (tokenInfo.getUser() != null) {
                                    InstagramAuth.storeToken(token, tokenInfo.getUser().getId());
                                } else {
                                    InstagramAuth.storeToken(token, null);
                                }

                                setResult(0, result);
                                progressBar.setVisibility(View.GONE);
                                InsOpenAuthActivity.this.finish();
                                return;
                            }
                        }
                    });

                } else if (url.contains("error")) {
                    //return error reason
                    String temp[] = url.split("=");
                    // The last '='-separated piece becomes the error text; for example,
                    // "...?error=access_denied" yields "access_denied".
                    String error = temp[temp.length - 1];
                    putErrorExtras(result,InstagramError.CODE_API_ERROR,error);
                    setResult(1, result);
                    progressBar.setVisibility(View.GONE);
                    InsOpenAuthActivity.this.finish();
                    return true;
                }

                // Redirect URLs carrying neither a code nor an error are still swallowed without
                // loading.
                return true;
            }

            // Store links are sent to the Instagram app's listing: through the Play Store app if
            // an activity resolves for it, otherwise through a browser URL.
            if (url.startsWith("https://play.google.com/store/apps/details?")) {
                String android_prefix = "market://details?id=com.instagram.android";

                Uri uri = Uri.parse(android_prefix);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivityInfo(getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                } else {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Gives all WebView error paths the same extra names, which onBackPressed also sets directly.
     */
    public final void putErrorExtras(Intent intent,int code,String errorMsg) {
        intent.putExtra("error_code", code);
        intent.putExtra("error_msg", errorMsg);
    }
}
