package com.bralelix.common.module.base.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.mvp.BasePresenter;
import app.mvp.MvpView;

/**
 * Makes a presenter for a view: the presenter is created, attached to the view, and detached when
 * the view's lifecycle is destroyed.
 */
public final class PresenterProviders {

    private PresenterProviders() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P extends BasePresenter> P of(@NonNull MvpView view, @NonNull Class<P> type) {
        final P presenter;
        try {
            // The presenter needs a no-argument constructor; without one this throws
            // IllegalArgumentException.
            presenter = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
        // Attached before the observer is added, so a detach can only follow the attach.
        presenter.attachView(view);
        Lifecycle lifecycle = view.getLifecycle();
        // Without a lifecycle the presenter is never detached here; the caller has to do it.
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removed first, so the observer acts once and no longer holds the
                        // presenter.
                        source.getLifecycle().removeObserver(this);
                        presenter.detachView();
                    }
                }
            });
        }
        return presenter;
    }
}
