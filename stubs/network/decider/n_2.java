// Stand-in for WindVane's UC web view client (the base of the app's web view clients): lets the
// web view load every url itself.
package network.decider;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

public class n_2 extends WebViewClient {
    protected final Context context;

    public n_2(Context context) {
        this.context = context;
    }
}
