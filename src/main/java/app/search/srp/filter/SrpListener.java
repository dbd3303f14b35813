/*
 * Declares an MVP view that receives refresh requests and arbitrary non-null events.
 */
package app.search.srp.filter;

import app.mvp.MvpView;

import org.jetbrains.annotations.NotNull;

public interface SrpListener extends MvpView {
    void onRefresh();

    void onEvent(@NotNull Object event);
}
