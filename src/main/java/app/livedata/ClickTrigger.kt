package app.livedata

import android.view.View
import androidx.lifecycle.LiveData
import e.q.q
import e.q.y

/**
 * Null results from the getter are dropped, so a click posts nothing when there is no message.
 */
class ClickTrigger<T>(
    private val messageGetter: () -> T?
) : View.OnClickListener {
    private val events = SingleLiveEvent<Event<T>>()

    fun getEvents(): LiveData<Event<T>> = events

    fun observe(owner: q, observer: y<Event<T>>) =
        events.i(owner, observer)

    fun trigger() {
        messageGetter()?.let { events.p(Event(it)) }
    }

    fun removeObservers(owner: q) {
        events.o(owner)
    }

    override fun onClick(v: View?) {
        trigger()
    }
}
