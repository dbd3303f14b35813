/*
 * Receives either a parsed or raw result of type T, or an ApiError.
 */
package sns.auth.instagram.http;

public interface ResponseCallback<T> {
    void onError(ApiError apiError);

    void onSuccess(T obj);
}
