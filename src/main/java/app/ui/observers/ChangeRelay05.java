package app.ui.observers;

import app.route.event.Event;
import e.q.v;
import androidx.lifecycle.Observer;

/** Forwards each observed change to {@code target}. */
public final class ChangeRelay05
        implements
            Observer<Event>
{

    /**
     * Every event is handed to target as received, with no filtering or copying, so a null event
     * reaches target as null.
     */
    @Override public final void onChanged(Event e)
    {
        this.target.p(e);
    }
    /**
     * Final and public, so it is assigned once in the constructor and callers can read it.
     */
    public final v<Event> target;

    public ChangeRelay05(v<Event> target)
    {
        this.target = target;
    }

}
