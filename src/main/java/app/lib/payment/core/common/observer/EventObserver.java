/*
 * Copies each observed Event into the given MediatorLiveData through setValue, so the observers of
 * that mediator receive the same events.
 */
package app.lib.payment.core.common.observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.livedata.Event;

public final class EventObserver implements Observer<Event> {

    public final MediatorLiveData source;

    @Override
    public final void onChanged(Event event) {
        source.setValue(event);
    }

    public EventObserver(MediatorLiveData source) {
        this.source = source;
    }
}
