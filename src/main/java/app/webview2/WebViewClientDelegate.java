/*
 * Forwards WebViewClient events to a WebViewCallback along with its tag. After each page finishes
 * loading, it injects a script that rewrites links opening in a new window so they open in the
 * same view instead.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Logger;

public class WebViewClientDelegate extends WebViewClient {
	public WebViewCallback callback = null;
	public String tag;
	
	public WebViewClientDelegate(WebViewCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (this.callback != null) {
			return this.callback.shouldOverrideUrl(view, url, tag);
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// load js to bypass target="_blank"
        super.onPageFinished(view, url);

        // The callback is notified before the link-rewriting script is injected.
        if (this.callback != null) {
            this.callback.onPageFinished(view, url, tag);
        }

        try {
	        view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');"
	        		+"if (allLinks) { var i; for (i=0; i<allLinks.length; i++)"
	        		+"{ var link = allLinks[i]; var target = link.getAttribute('target');  if (target && target == '_blank'){"
	        		+" link.setAttribute('target','_self'); var found = link.href.indexOf('?');"
	        		+" if (found > 0){ link.setAttribute('href',link.href+'&aecmd=true'); }"
	        		+" else { link.setAttribute('href',link.href+'?aecmd=true'); }}}}");
        } catch (Exception e) {
            // A failure while injecting the script is logged and does not escape the callback.
            Logger.error("", e);
        }
	}
		
	@Override
	public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        
        if (this.callback != null) {
            this.callback.onLoadResource(view, url, tag);
        }
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (this.callback != null) {
            this.callback.onReceivedError(view, errorCode, description, failingUrl, tag);
        }
	}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if(this.callback != null) {
        	// Only callbacks that also implement WebPageStartedCallback get page-start events, and
        	// this call carries no tag.
        	if(WebPageStartedCallback.class.isInstance(this.callback)) {
        		WebPageStartedCallback pageStartedCallback = (WebPageStartedCallback)this.callback;
        		pageStartedCallback.onPageStarted(view, url, favicon);
        	}
        }
    }
}
