/*
 * Declares a hook that takes a context, an optional request, a URL string and its optional parsed
 * Uri, and answers with a boolean from intercept.
 */
package app.nav.intercept2;

import android.content.Context;
import android.net.Uri;

import app.router.NavRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UrlInterceptor {
  boolean intercept(@NotNull Context context, @Nullable NavRequest request, @NotNull String url, @Nullable Uri uri);
}
