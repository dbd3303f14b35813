/*
 * Reports a load's outcome: network stats plus either the loaded data or the failure cause.
 */
package app.image.callback;

public interface LoadCallback {
    void onFailure(NetworkStats networkStats, Throwable throwable, Object data);

    void onSuccess(NetworkStats networkStats, Object data);
}
