/*
 * Callback for an auth step that yields a possibly null result string or is dismissed.
 */
package app.sns.login.callback;

import org.jetbrains.annotations.Nullable;

public interface AuthCallback {
    void onResult(@Nullable String authResult);
    void onDismiss();
}
