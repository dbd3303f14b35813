/*
 * Gives page code a shared CompositeDisposable session and the page's SPM tracking object, both
 * declared non-null.
 */
package page.host;

import app.track.util.SpmPageTrackable;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

public interface PageContext {

    @NotNull
    CompositeDisposable getSession();

    @NotNull
    SpmPageTrackable getPageTrack();
}
