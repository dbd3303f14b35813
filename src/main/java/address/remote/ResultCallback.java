/*
 * Receives either a typed result through success or a bare failed signal.
 */
package address.remote;

public interface ResultCallback<T> {
    void success(T result);

    void failed();
}
