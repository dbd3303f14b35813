/*
 * Callback contract for the imported WebView's page-loading events: resource loads, page start and
 * finish, load errors with a code and message, and a boolean URL-override hook. Every argument is
 * declared nullable.
 */
package app.browser.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;

import org.jetbrains.annotations.Nullable;

public interface WebViewListener {
    void onLoadResource(@Nullable WebView view, @Nullable String url);

    void onPageFinished(@Nullable WebView view, @Nullable String url);

    void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon);

    void onReceivedError(@Nullable WebView view, int errorCode, @Nullable String message, @Nullable String url);

    boolean shouldOverrideUrlLoading2(@Nullable WebView view, @Nullable String url);
}
