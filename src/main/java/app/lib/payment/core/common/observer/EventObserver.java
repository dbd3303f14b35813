package app.lib.payment.core.common.observer;

import e.q.v;
import androidx.lifecycle.Observer;

import app.livedata.Event;

public final class EventObserver implements Observer<Event> {

    public final v source;

    @Override
    public final void onChanged(Event event) {
        // Passes each received event straight to source, unchanged.
        source.p(event);
    }

    public EventObserver(v source) {
        this.source = source;
    }
}
