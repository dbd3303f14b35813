/*
 * Search page widget for the sub category screen that mirrors search progress into
 * SubCatViewModel's LiveData. Before each search it posts searching as true. After a search event
 * it posts searchDone as true, and it clears searching only when the event's primary and secondary
 * flags are both false.
 */
package search.category.sub.widget

import android.view.ViewGroup
import com.bralelix.module.common.base.BaseSearchActivity
import com.bralelix.module.common.search.srp.BaseAlgSearchPageWidget
import com.welteria.module.search.impl.category.sub.model.SubCatWidgetModelAdapter
import com.taobao.android.searchbaseframe.event.SearchEvent
import h.d.flags.ToggleOptions

class SubCatSearchWidget(
    private val viewMode: SubCatViewModel,
    activity: BaseSearchActivity,
    modelAdapter: SubCatWidgetModelAdapter,
    viewContainer: ViewGroup
) : BaseAlgSearchPageWidget(activity.lifecycle, activity, modelAdapter, viewContainer) {

    override fun handleBeforeSearch(event: SearchEvent.Before) {
        super.handleBeforeSearch(event)
        // postValue lets these updates come from a thread other than the main one.
        viewMode.searching.postValue(true)
    }

    override fun handleSearchEvent(event: ToggleOptions) {
        super.handleSearchEvent(event)
        viewMode.searchDone.postValue(true)
        if (!event.secondary && !event.primary)
            viewMode.searching.postValue(false)
    }

    override fun shouldAddViewInFrame(): Boolean {
        return false
    }
}
