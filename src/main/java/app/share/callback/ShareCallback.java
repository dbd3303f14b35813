/*
 * Receives named share events with a path, and a typed success result.
 */
package app.share.callback;

public interface ShareCallback<T> {

    void onEvent(String eventName, String path);

    void onSuccess(T response);
}
