/*
 * Signals that an operation finished, carrying no result.
 */
package app.login.callback2;

public interface VoidCallback {

    void onComplete();
}
