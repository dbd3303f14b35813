/*
 * Abstract base for view-holder creators of floor view models; it keeps an optional
 * ExposureRecorder, fixed at construction, for subclasses to reach through
 * getTrackExposureManager, and defines no ViewHolderCreator method itself.
 */
package floor.pelrito.ext;

import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder;

import app.feature.config.ViewHolderCreator;
import floor.parse.UltronFloorViewModel;
import app.lifecycle3.ExposureRecorder;

import org.jetbrains.annotations.Nullable;

public abstract class ExposureHolder<T extends UltronFloorViewModel> implements ViewHolderCreator<AEExtNativeViewHolder<T>> {

    @Nullable
    private final ExposureRecorder trackExposureManager;

    public ExposureHolder(@Nullable ExposureRecorder trackExposureManager) {
        this.trackExposureManager = trackExposureManager;
    }

    @Nullable
    public final ExposureRecorder getTrackExposureManager() {
        return trackExposureManager;
    }
}
