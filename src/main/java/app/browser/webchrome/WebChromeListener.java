/*
 * Callback contract for WebView chrome events: new-window requests, JavaScript alert and prompt
 * dialogs, load progress and received titles. Most arguments may be null; only window creation
 * declares its view and message non-null, and the dialog and window callbacks return a boolean.
 */
package app.browser.webchrome;

import android.os.Message;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebChromeListener {
    boolean onCreateWindow(@NotNull WebView view, boolean isDialog, boolean isUserGesture, @NotNull Message message);

    boolean onJsAlert(@Nullable WebView view, @Nullable String url, @Nullable String message, @Nullable JsResult result);

    boolean onJsPrompt(@Nullable WebView view, @Nullable String url, @Nullable String message, @Nullable String defaultValue, @Nullable JsPromptResult result);

    void onProgressChanged(@Nullable WebView view, int newProgress);

    void onReceivedTitle(@Nullable WebView view, @Nullable String title);
}
