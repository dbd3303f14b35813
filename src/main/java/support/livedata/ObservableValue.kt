package support.livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** A LiveData that any thread may publish to (set on the main thread, posted from others). */
class ObservableValue<T> : MutableLiveData<T>() {
    fun publish(value: T?) {
        // setValue must run on the main thread. Values posted before the main thread runs collapse
        // to the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }
}
