/*
 * Copies each observed Event into the mediator held in target, so its observers see the same
 * sequence.
 */
package app.ui.observers;

import app.route.event.Event;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/** Forwards each observed change to {@code target}. */
public final class ChangeRelay03
        implements
            Observer<Event>
{

    @Override
    public final
    void
    onChanged(Event e)
    {
        this.target.setValue(e);
    }
    public final MediatorLiveData<Event> target;

    public ChangeRelay03(MediatorLiveData<Event> target)
    {
        // A null target is accepted here and fails only when the first change arrives.
        this.target = target;
    }

}
