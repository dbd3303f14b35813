/*
 * Declares one accessor that may return null, supplying a NavRequest for page info.
 */
package app.browser.toolbar;

import app.router.NavRequest;

import org.jetbrains.annotations.Nullable;

public interface PageInfoProvider {

    @Nullable
    NavRequest getPageInfo();
}
