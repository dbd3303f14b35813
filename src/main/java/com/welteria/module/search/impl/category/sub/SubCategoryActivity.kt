/*
 * Shows one sub-category's items, with its id and title taken from the intent extras "cateId" and
 * "cateName". onCreate inflates RefreshToolbarBinding and calls init, which runs in a fixed order:
 * extras, then data source and view model, then the widget that needs both, then observers and
 * title, and only then the first load. Pull-to-refresh calls dataSource.refresh(). Each time
 * viewModel.searchDone emits true, the spinner stops and the toolbar title motion is bound to the
 * widget's RecyclerView.
 */
package com.welteria.module.search.impl.category.sub

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralelix.module.common.base.BaseSearchActivity
import com.bralelix.module.common.init.core.SearchCore
import com.welteria.module.search.impl.category.sub.model.SubCatDataSource
import com.welteria.module.search.impl.category.sub.model.SubCatWidgetModelAdapter
import h.c.g.a.statusbar.ActivityTrackHelper
import h.j.b.g.a.liststyle.SearchInitializer
import app.search.databinding.RefreshToolbarBinding
import search.category.sub.widget.SubCatSearchWidget
import search.category.sub.widget.SubCatViewModel

class SubCategoryActivity : BaseSearchActivity() {
  lateinit var dataSource: SubCatDataSource
  lateinit var viewModel: SubCatViewModel
  lateinit var subCategoryWidget: SubCatSearchWidget
  lateinit var dataBinding: RefreshToolbarBinding
  /**
   * These start as "", but getStringExtra returns null for a missing extra, so after
   * readIntentExtras either may be null.
   */
  var categoryId: String? = ""
  var categoryName: String? = ""

  fun initDataSource() {
    // SearchCore.CORE must already be set, or the !! throws; a null categoryId is sent as an empty
    // id.
    dataSource = SubCatDataSource(SearchCore.CORE!!, categoryId ?: "")
    // ViewModelProviders scopes the view model to this activity, so it is kept across
    // configuration changes.
    viewModel = ViewModelProviders.of(this).get(SubCatViewModel::class.java)
  }

  fun observeViewModel() {
    dataBinding.refreshLayout.apply {
      isEnabled = true
      setOnRefreshListener {
        dataSource.refresh()
      }
    }
    // False emissions are ignored, and the toolbar is bound again after every completed search.
    viewModel.searchDone.observe(this, Observer {
      if(it) {
        dataBinding.refreshLayout.isRefreshing = false
        subCategoryWidget.findRecyclerView()?.let {
          dataBinding.toolbar.setUpTitleModeMotion(it)
        }
      }

    })
  }

  fun setupTitleBar() {
    dataBinding.toolbar.addDefaultBackButton()
    dataBinding.toolbar.applyStyle()
    dataBinding.toolbar.setTitleText(categoryName)

  }

  fun initWidget() {
    // Needs both dataSource and viewModel, so initDataSource has to run first.
    val adapter = SubCatWidgetModelAdapter(dataSource)
    subCategoryWidget = SubCatSearchWidget(
      viewModel,
      this, adapter, dataBinding.container
    )
  }

  fun readIntentExtras() {
    if (intent != null) {
      categoryId = intent.getStringExtra("cateId")
      categoryName = intent.getStringExtra("cateName")
    }
  }

  fun init() {
    readIntentExtras()

    initDataSource()

    initWidget()

    observeViewModel()

    setupTitleBar()

    // The first search starts only after every lateinit field above has been assigned.
    dataSource.load()
  }

  override fun getPage(): String {
    return "Shop"
  }

  override fun getSPM_B(): String {
    return "Shop"
  }

  override fun needTrack(): Boolean {
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ActivityTrackHelper.applyStatusBarColor(this, 0, null)
    ActivityTrackHelper.applyStatusBarStyle(this)
    dataBinding = RefreshToolbarBinding.inflate(LayoutInflater.from(this))
    setContentView(dataBinding.root)
    init()
  }

  override fun onBaseContextAttached() {
    super.onBaseContextAttached()
    SearchInitializer.initialize()
  }
}
