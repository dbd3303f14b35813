/*
 * Declares one no-argument method, onDismiss, for dismissal notifications.
 */
package payment.ui.page;

public interface DismissCallback {

    void onDismiss();
}
