/*
 * Abstract image target that returns a caller-assigned context and ignores failure callbacks.
 */
package app.image.base;

import android.content.Context;

import app.resource.ImageTarget;

public abstract class BaseTask<T> implements ImageTarget<T> {

    public Context context;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onFail() {
    }
}
