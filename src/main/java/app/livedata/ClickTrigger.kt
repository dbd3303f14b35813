/*
 * Turns clicks into one-shot Event values: each click reads messageGetter and emits the result to
 * the single latest observer.
 */
package app.livedata

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class ClickTrigger<T>(
    private val messageGetter: () -> T?
) : View.OnClickListener {
    private val events = SingleLiveEvent<Event<T>>()

    fun getEvents(): LiveData<Event<T>> = events

    fun observe(owner: LifecycleOwner, observer: Observer<Event<T>>) =
        events.observe(owner, observer)

    fun trigger() {
        // A null message emits nothing; setValue needs the main thread, where onClick runs.
        messageGetter()?.let { events.setValue(Event(it)) }
    }

    fun removeObservers(owner: LifecycleOwner) {
        events.removeObservers(owner)
    }

    override fun onClick(v: View?) {
        trigger()
    }
}
