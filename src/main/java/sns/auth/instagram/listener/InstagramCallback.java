/*
 * Receives an Instagram-level result of type T or an InstagramError.
 */
package sns.auth.instagram.listener;

import sns.auth.instagram.error.InstagramError;

public interface InstagramCallback<T> {
    void onError(InstagramError error);

    void onSuccess(T result);
}
