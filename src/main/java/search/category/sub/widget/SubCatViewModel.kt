package search.category.sub.widget

import androidx.lifecycle.ViewModel
import e.q.x

/**
 * Holds the search state that the sub category page observes.
 */
class SubCatViewModel : ViewModel(){
    val searchDone = x<Boolean>()

    val searching = x<Boolean>()
}
