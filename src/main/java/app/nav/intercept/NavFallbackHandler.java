/*
 * Subclass of the main handler that returns either null or the given uri: null when the parent
 * returns null or an empty string, otherwise the uri passed in.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bralelix.service.nav.Nav;
import com.welteria.module.navigation.DuplicateNavHandlerException;

import org.jetbrains.annotations.Nullable;

import app.router.NavRequest;

public final class NavFallbackHandler extends MainNavHandler{
    @Override
    public @Nullable String resolveUrl(@Nullable Context fromContext, @Nullable NavRequest finalUrl, @Nullable String uri, @Nullable Nav.ExtraParams params) throws PackageManager.NameNotFoundException, DuplicateNavHandlerException, IllegalAccessException, InstantiationException {
        // An empty input uri also ends as null, because the parent hands the same empty string
        // back when nothing intercepts it.
        if (TextUtils.isEmpty(super.resolveUrl(fromContext, finalUrl, uri, params))) {
            //user has intercepted nav, stop handling here
            return null;
        } else {
            return uri;
        }
    }
}
