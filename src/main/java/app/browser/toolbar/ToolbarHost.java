/*
 * Contract a toolbar helper uses to reach its host: fetch a toolbar that may be null, show or hide
 * it, go back, and check whether a URL is allowed.
 */
package app.browser.toolbar;

import com.welteria.common.uikit.impl.ALKToolBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ToolbarHost {
    @Nullable
    ALKToolBar getToolbar();

    void setToolbarVisible(boolean visible);

    void goBack();

    void hideToolbar();

    boolean isAllowedUrl(@NotNull String targetUrl);
}
