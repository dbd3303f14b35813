/*
 * Gives callers an optional ExposureRecorder, plus a SpmPageTrackable and a CompositeDisposable
 * that the annotations declare never null.
 */
package app.placeorder.component;

import app.track.util.SpmPageTrackable;
import app.lifecycle3.ExposureRecorder;
import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PageComponent {

    @Nullable
    ExposureRecorder getCache();

    @NotNull
    SpmPageTrackable getDatabase();

    @NotNull
    CompositeDisposable getScheduler();
}
