/*
 * Holds two flags that CatWidget sets and CatFragment observes to drive its refresh layout.
 */
package app.search.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CatViewModel : ViewModel() {
    val loadingFinished: MutableLiveData<Boolean> = MutableLiveData()
    val refreshEnabled: MutableLiveData<Boolean> = MutableLiveData()
}
