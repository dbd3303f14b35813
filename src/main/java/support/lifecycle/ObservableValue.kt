package support.lifecycle

import androidx.lifecycle.MutableLiveData

/** A value that can be set and observed: the payment pages' name for a MutableLiveData. */
typealias ObservableValue<T> = MutableLiveData<T>
