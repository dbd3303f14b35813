/*
 * Delivers one message string, which may be null, to the UI.
 */
package app.lib.payment.core.common.observer.ui;

import org.jetbrains.annotations.Nullable;

public interface MessageNotifier {
    void notifyMessage(@Nullable String message);
}
