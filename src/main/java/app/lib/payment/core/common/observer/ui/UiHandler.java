/*
 * UI hooks for a dialog, a toast or a progress indicator; every text may be null.
 */
package app.lib.payment.core.common.observer.ui;

import org.jetbrains.annotations.Nullable;

public interface UiHandler {
    void showDialog(@Nullable String title, @Nullable String content);

    void showToast(@Nullable String message);

    void showProgress(@Nullable String message);
}
