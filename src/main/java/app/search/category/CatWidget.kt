/*
 * Search page widget that mirrors search progress into CatViewModel, re-enabling refresh before
 * each search and marking loading finished after each search event.
 */
package app.search.category

import android.view.ViewGroup

import com.bralelix.module.common.search.srp.BaseAlgSearchPageWidget
import com.welteria.module.search.impl.category.main.model.CatWidgetModelAdapter
import com.taobao.android.searchbaseframe.event.SearchEvent

import h.d.flags.ToggleOptions

import app.search.base.BaseFragment

/**
 * fragment.activity!! means the widget must be built while the fragment is attached to an
 * activity.
 */
class CatWidget(
    private val viewMode: CatViewModel,
    fragment: BaseFragment,
    modelAdapter: CatWidgetModelAdapter,
    viewContainer: ViewGroup
) : BaseAlgSearchPageWidget(
    fragment.lifecycle,
    fragment.activity!!,
    modelAdapter,
    viewContainer
) {

    override fun shouldAddViewInFrame(): Boolean {
        return false
    }

    override fun handleBeforeSearch(event: SearchEvent.Before) {
        super.handleBeforeSearch(event)
        // Re-enabling here keeps a disable from the previous search from lasting; setValue must
        // run on the main thread.
        viewMode.refreshEnabled.setValue(true)
    }

    override fun handleSearchEvent(event: ToggleOptions) {
        super.handleSearchEvent(event)
        viewMode.loadingFinished.setValue(true)
        // Refresh is disabled only when both are false; primary true with secondary false leaves
        // it enabled.
        if (!event.getSecondary() && !event.getPrimary()) {
            viewMode.refreshEnabled.setValue(false)
        }
    }
}
