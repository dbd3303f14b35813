package app.core.payment.front.engine.channel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/** Hands each value of a source on to the merged live data. */
class ForwardObserver<T>(private val target: MediatorLiveData<T>) : Observer<T> {
    override fun onChanged(value: T) {
        // setValue must run on the main thread, which is where LiveData calls its observers.
        target.value = value
    }
}
