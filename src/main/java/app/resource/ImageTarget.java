/*
 * Receives a loaded resource of type T, or a failure, for a given Context.
 */
package app.resource;

import android.content.Context;

public interface ImageTarget<T> {
    Context getContext();

    void setResource(T resource);

    void onFail();
}
