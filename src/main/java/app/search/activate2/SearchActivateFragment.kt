/*
 * Builds a search entry page in which a bar-driven suggestion list and a list shown for an empty
 * bar are stacked in the fragment's root view. Each non-null text change from the bar is sent to
 * the suggestion widget as a query event, and it also toggles the empty-bar list. A non-blank
 * submit is tracked, cached as a recent search and passed to the navigator. mActivateWidget is
 * lateinit and is read on every text change, so onViewReady must create it before the bar reports
 * any text.
 */
package app.search.activate2

import android.view.View
import android.view.ViewGroup

import com.bralelix.module.common.search.activate.BaseActivateWidget1
import com.welteria.module.search.impl.activate.event.EventSearchActivateRefresh
import com.welteria.module.search.impl.activate.event.SearchBarEvent
import com.welteria.module.search.impl.activate.model.pojo.SearchActivateContext
import com.welteria.module.search.impl.activate.wiget.ActivateWidget
import com.welteria.module.search.impl.activate.wiget.SuggestWidget
import com.welteria.module.search.impl.view.SearchInputBar

import app.event.EventBus
import app.search.R
import app.search.activate.mus.MusComponentHost
import app.search.activate.ui.ActivateEventListener
import app.search.activate.ui.SuggestQueryListener
import app.search.base.BaseFragment
import app.search.nav.SearchNavigator
import app.search.track.TrackingFacade
import app.search.util.SearchTrackUtil

class SearchActivateFragment : BaseFragment(), SearchInputBar.SearchChangeListener {

    private lateinit var mActivateWidget: ActivateWidget
    private var suggestWidget: SuggestWidget? = null
    private var activateContext = SearchActivateContext()

    override fun getLayoutResId(): Int {
        return R.layout.search_activate_fragment
    }

    override fun onViewReady(view: View) {
        bindSearchBar(view)
        // The layout's root must be a ViewGroup or this cast throws; the suggestion widget is
        // added after the activate widget, so it comes later in the child order.
        createActivateWidget(view as ViewGroup)
        createSuggestWidget(view)
    }

    /**
     * The list shown while the bar is empty (the recent searches); it follows the page's
     * lifecycle through BaseActivateWidget1 and loads once it is in place.
     */
    private fun createActivateWidget(root: ViewGroup) {
        mActivateWidget = ActivateWidget()
        mActivateWidget.activity = activity
        mActivateWidget.presenter = ActivateEventListener()
        // attachView runs only after the presenter is assigned, so the !! cannot fail here.
        mActivateWidget.presenter!!.attachView(mActivateWidget)
        EventBus.getDefault().register(mActivateWidget)
        mActivateWidget.ensureView()
        root.addView(mActivateWidget.view)
        lifecycle.addObserver(BaseActivateWidget1().also { it.widget = mActivateWidget })
        mActivateWidget.onRefreshActivate(EventSearchActivateRefresh(null, true))
    }

    /**
     * The suggestion list under the bar: its presenter requests the queries for the typed text.
     */
    private fun createSuggestWidget(root: ViewGroup) {
        val widget = SuggestWidget()
        widget.activity = activity
        widget.presenter = MusComponentHost()
        widget.controller = SuggestQueryListener()
        widget.controller.attachView(widget)
        widget.subscribeEvent(widget)
        EventBus.getDefault().register(widget)
        widget.ensureView()
        root.addView(widget.view)
        suggestWidget = widget
    }

    override fun onDestroy() {
        // The suggestion widget is null until onViewReady has run, hence the safe call; it is torn
        // down before the base fragment's own teardown.
        suggestWidget?.onCtxDestroy()
        super.onDestroy()
    }

    private fun bindSearchBar(root: View) {
        // The layout must contain searchBar, otherwise the !! throws.
        val bar = root.findViewById<SearchInputBar>(R.id.searchBar)!!
        bar.setInputMode(true)
        bar.setSearchChangeListener(this)
    }

    override fun onSearchTextChanged(content: CharSequence?) {
        // A null content changes nothing; for example, typing "a" posts the query "a" and hides
        // the list, and clearing back to "" posts "" and shows it again.
        content?.let {
            suggestWidget?.postEvent(SearchBarEvent.SearchQuery.of(it.toString()))
            mActivateWidget.view?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onSearchSubmit(actionKey: Int, keyword: String) {
        // An empty keyword is not searched.
        if (keyword.isBlank()) {
            return
        }
        val args = mutableMapOf<String, String>("keyword" to keyword)
        TrackingFacade.sendEvent(context, "Click_Search", args)
        // Only the keyword is cached; every other argument is null.
        SearchTrackUtil.cacheRecentSearch(keyword, null, null, null, null, null)
        SearchNavigator.openSearch(activity, keyword)
    }
}
