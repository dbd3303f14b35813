/*
 * Receives token-flow notices: loading, success, cancel, complete, or an error code with a
 * message.
 */
package app.callback;

import org.jetbrains.annotations.Nullable;

public interface TokenReporter {
    void onLoading();

    void onSuccess();

    void onCancel();

    void onComplete();

    void onError(int code, @Nullable String message);
}
