package app.webview2;

import android.webkit.WebView;

/**
 * t is the tag of the delegate that forwarded the call.
 */
public interface WebViewCallback{
	boolean shouldOverrideUrl(WebView view, String url, String t);
	
	void onPageFinished(WebView view, String url, String t);
	
	void onLoadResource(WebView view, String url, String t);
	
	void onReceivedError(WebView view, int errorCode, String description, String failingUrl, String t);
}
