/*
 * Callback with one method, onDismiss, which takes no arguments and returns nothing.
 */
package app.ui.events;

public interface DismissListener {

    void onDismiss();
}
