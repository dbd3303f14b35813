/*
 * Two no-argument hooks, onStart and onStop, for a listener to implement.
 */
package app.lifecycle2;

public interface RequestListener {
    void onStart();

    void onStop();
}
