/*
 * Holds a presenter's attached view and a main-thread Handler. attachView and detachView set and
 * clear the view around subclass hooks, and isViewAttached treats a destroyed lifecycle as
 * detached.
 */
package app.mvp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

public abstract class BasePresenter<V extends MvpView> {
    @Nullable
    public V view;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void afterAttachView(V view) {
    }

    public final void attachView(V view) {
        this.view = view;
        afterAttachView(view);
    }

    public void beforeDetach() {
    }

    public final void detachView() {
        // Cleared before beforeDetach runs, so that hook sees getView return null; pending handler
        // messages are dropped afterwards.
        this.view = null;
        beforeDetach();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Nullable
    public final V getView() {
        return view;
    }

    public boolean isViewAttached() {
        V view = getView();
        return view != null && view.getLifecycle() != null
            && view.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

}
