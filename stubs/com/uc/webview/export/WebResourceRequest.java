// Stand-in for the UC web core's com.uc.webview.export.WebResourceRequest.
package com.uc.webview.export;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
