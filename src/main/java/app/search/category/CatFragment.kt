/*
 * Shows a category page: it inflates a result binding, builds a data source and a view model, and
 * hands both to a CatWidget that renders into the binding's container. The widget reports back
 * through CatViewModel's LiveData. loadingFinished stops the refresh spinner and links the
 * toolbar's title motion to the widget's list, while refreshEnabled turns pull-to-refresh on or
 * off. onViewReady creates the data source and view model before the widget that needs them, and
 * it attaches the observers before load() so the first results are seen.
 */
package app.search.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.welteria.module.search.impl.category.main.model.CatDataSource
import com.welteria.module.search.impl.category.main.model.CatWidgetModelAdapter
import com.bralelix.module.common.init.core.SearchCore

import app.search.base.BaseFragment
import app.search.R
import app.search.databinding.SearchResultBinding
import app.search.nav.SearchNavigator
import h.j.b.g.a.liststyle.SearchInitializer

class CatFragment : BaseFragment() {

    private lateinit var dataSource: CatDataSource
    private lateinit var viewModel: CatViewModel
    private lateinit var categoryWidget: CatWidget
    private lateinit var dataBinding: SearchResultBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        dataBinding = SearchResultBinding.inflate(layoutInflater, container, false)
        return dataBinding.root
    }

    override fun onViewReady(view: View) {
        initDataSource()
        setupCategoryWidget()
        bindObservers(dataSource)
        setupToolbar()
        dataSource.load()
    }

    override fun initViews() {
        super.initViews()
        SearchInitializer.initialize()
    }

    private fun initDataSource() {
        // SearchCore.CORE must already be set, or the !! throws.
        dataSource = CatDataSource(SearchCore.CORE!!, this)
        // The view model is scoped to this fragment, so it outlives a configuration change while
        // the data source is rebuilt.
        viewModel = ViewModelProviders.of(this).get(CatViewModel::class.java)
    }

    private fun bindObservers(dataSource: CatDataSource) {
        val layout = dataBinding.refreshLayout
        // Pull-to-refresh starts enabled; refreshEnabled may turn it off later.
        layout.isEnabled = true
        layout.setOnRefreshListener(CatRefreshListener(dataSource))

        viewModel.loadingFinished.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                // Only true does anything, and CatWidget only ever posts true here.
                if (b) {
                    dataBinding.refreshLayout.setRefreshing(false)
                    // With no recycler view found, the spinner still stops but title motion is not
                    // set up.
                    val mbr = categoryWidget.findRecyclerView()
                    if (mbr != null) {
                        dataBinding.toolBar.setUpTitleModeMotion(mbr)
                    }
                }
            }
        })

        viewModel.refreshEnabled.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                // The widget turns pull-to-refresh off after a failed search with no results and
                // back on before the next search.
                dataBinding.refreshLayout.setEnabled(b)
            }
        })
    }

    private fun setupToolbar() {
        dataBinding.toolBar.setTitleText(resources.getString(R.string.second))
        dataBinding.toolBar.setBackgroundDividerEnabled(false)
        dataBinding.toolBar.applyStyle()

        dataBinding.navigationBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SearchNavigator.openSearchActivation(view.context)
            }
        })
    }

    private fun setupCategoryWidget() {
        val adapter = CatWidgetModelAdapter(dataSource)
        // The widget gets the view model so that its search callbacks can post to the two flags
        // observed in bindObservers.
        categoryWidget = CatWidget(viewModel, this, adapter, dataBinding.container)
    }

    override fun needTrack(): Boolean {
        return true
    }

    /**
     * The same name is returned for the page and the SPM_B value.
     */
    override fun getPage(): String {
        return "Shop"
    }

    override fun getSPM_B(): String {
        return "Shop"
    }

    /**
     * Holds only the data source, so a swipe simply calls refresh() on it.
     */
    private class CatRefreshListener(private val dataSource: CatDataSource) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            dataSource.refresh()
        }
    }
}
