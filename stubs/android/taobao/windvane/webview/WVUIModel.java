// Stand-in for WindVane's web view UI model (loading and error views over the page).
package android.taobao.windvane.webview;

import android.view.View;

public class WVUIModel {
    private View loadingView;

    /** Sets the view shown while a page loads. */
    public void g(View view) {
        loadingView = view;
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
