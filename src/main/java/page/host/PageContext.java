package page.host;

import app.track.util.SpmPageTrackable;

import org.jetbrains.annotations.NotNull;

/**
 * Both the session and the page track must be non-null for every implementation.
 */
public interface PageContext {

    @NotNull
    j.a.v.a_2 getSession();

    @NotNull
    SpmPageTrackable getPageTrack();
}
