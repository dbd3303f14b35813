package app.search.activate.ui;

import app.presenter.base.PresenterContainer;
import app.search.activate.mus.MusComponentTag;

import com.welteria.module.search.impl.activate.model.pojo.SuggestQueryBean;

import org.jetbrains.annotations.NotNull;

/**
 * Every method throws NullPointerException via "throw null".
 */
public final class SuggestQueryListener extends PresenterContainer<app.mvp.MvpView> {
    public final
    @NotNull
    MusComponentTag getMarker() {
        throw null;
    }

    /**
     * Throws NullPointerException for any index or bean.
     */
    public final void onSuggestClick(int index, @NotNull SuggestQueryBean bean) {
        throw null;
    }

    public final void clearSuggestions() {
        throw null;
    }

    public final void onQueryChanged(@NotNull String keyword) {
        throw null;
    }
}
