/*
 * Holds the search state flags that SubCatSearchWidget posts for observers.
 */
package search.category.sub.widget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class SubCatViewModel : ViewModel(){
    val searchDone = MutableLiveData<Boolean>()

    val searching = MutableLiveData<Boolean>()
}
