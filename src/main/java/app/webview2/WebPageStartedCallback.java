package app.webview2;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Optional extension. WebViewClientDelegate forwards onPageStarted only to callbacks that
 * implement it.
 */
public interface WebPageStartedCallback extends WebViewCallback {
	public void onPageStarted(WebView view, String url, Bitmap favicon);
}
