package app.router;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * The web view a navigation starts from (the hybrid container's web view interface); handed to
 * Nav, the url interceptors and the JS bridge.
 */
public interface NavRequest {
    Context getContext();

    /**
     * Separate from getContext; implementations must provide both.
     */
    Context _getContext();

    /**
     * Returns whether the action was posted.
     */
    boolean _post(Runnable action);

    String getUrl();

    View getView();

    void showLoadingView();

    void hideLoadingView();

    void loadUrl(String url);

    void setDataOnActive(String data);

    String getDataOnActive();

    void fireEvent(String event, String data);

    void evaluateJavascript(String script);

    /**
     * The callback receives the script's result as a string; the other overload gives none.
     */
    void evaluateJavascript(String script, ValueCallback<String> callback);

    String getUserAgentString();

    boolean back();

    void addJsObject(String name, Object obj);

    Object getJsObject(String name);

    void clearCache();
}
