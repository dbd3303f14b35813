package search.category.sub.widget

import e.q.g0
import e.q.x

/**
 * Holds the search state that the sub category page observes.
 */
class SubCatViewModel : g0(){
    val searchDone = x<Boolean>()

    val searching = x<Boolean>()
}
