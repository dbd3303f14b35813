/*
 * Callback contract with separate confirm, cancel and failure events; each event carries an id
 * that may be null and a business callback that must not be null.
 */
package app.detail.viewmodel;

import app.task2.BusinessCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DetailActionListener {
    void onConfirm(@Nullable String id, @NotNull BusinessCallback callback);
    void onCancel(@Nullable String id, @NotNull BusinessCallback callback);
    void onFailed(@Nullable String id, @NotNull BusinessCallback callback);
}
