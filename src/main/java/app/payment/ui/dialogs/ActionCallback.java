/*
 * Single-method callback invoked with no arguments when an action happens.
 */
package app.payment.ui.dialogs;

public interface ActionCallback {

    void onAction();
}
