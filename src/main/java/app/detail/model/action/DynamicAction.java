package app.detail.model.action;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.detail.model.TypedJsonPayload;
import app.livedata.Event;

/** A floor that posts the events of its component (openUrl, trackClick...) when tapped. */
public interface DynamicAction {
    /**
     * One tap posts a list, so a component can send several events at once.
     */
    LiveData<Event<List<TypedJsonPayload>>> getPostAction();
}
