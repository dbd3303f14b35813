/*
 * onNavigate accepts any context and URL, nulls included, and ignores both.
 */
package app.nav.intercept;

import android.content.Context;

import com.bralelix.service.nav.Nav;

import org.jetbrains.annotations.Nullable;

/**
 * NavListener with an empty implementation.
 */
public final class NoopNavListener implements Nav.NavListener {
    @Override
    public void onNavigate(@Nullable Context from, @Nullable String url) {

    }
}
