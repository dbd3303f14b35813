package app.search.activate.ui;

import app.mvp.BasePresenter;
import app.search.activate.mus.MusComponentTag;

import com.welteria.module.search.impl.activate.event.EventSearchActivateRefresh;
import com.welteria.module.search.impl.activate.model.dto.ActivateTppResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method here throws a NullPointerException via "throw null", so any call fails at runtime.
 */
public final class ActivateEventListener extends BasePresenter<app.mvp.MvpView> {
    public final
    @NotNull
    MusComponentTag getMarker() {
        // Throws NullPointerException instead of returning a tag.
        throw null;
    }

    /**
     * Accepts null but throws NullPointerException on every call.
     */
    public final void onActivateResult(@Nullable ActivateTppResult activateTppResult) {
        throw null;
    }

    public final void onRefreshEvent(@NotNull EventSearchActivateRefresh event) {
        throw null;
    }
}
