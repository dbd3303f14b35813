/*
 * Hosts the search result screen. It sets the status bar, inflates the layout, fills an
 * SrpParamModel from the launch intent, and wires the result bar. It then shows a
 * SearchResultFragment with the intent's extras. The model also supplies the page name for
 * tracking and saves its state with the activity.
 */
package com.welteria.module.search.impl.srp

import android.content.Intent
import android.os.Bundle
import h.c.g.a.statusbar.ActivityTrackHelper
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import h.j.b.g.a.liststyle.SearchInitializer
import app.search.nav.SearchNavigator
import app.search.srp.SearchResultFragment
import com.bralelix.module.common.base.BaseSearchActivity
import com.bralelix.service.nav.Nav
import com.welteria.module.search.impl.srp.model.SrpParamModel
import com.welteria.module.search.impl.view.SearchResultBar
import androidx.lifecycle.ViewModelProviders

class SearchResultActivity : BaseSearchActivity(){
    private var paramModel: SrpParamModel? = null

    /**
     * getPage calls this as well, so the model is fetched lazily and getPage does not depend on
     * onCreate having run first.
     */
    private fun initParamModel() {
        if (this.paramModel == null) {
            this.paramModel = ViewModelProviders.of(this).get(SrpParamModel::class.java)
        }
    }


    private fun initSearchBar() {
        // The !! throws if the inflated layout lacks the result bar.
        val bar = findViewById<SearchResultBar>(ViewIds.searchResultBar)!!

        bar.setText(paramModel?.mQuery)
        bar.setOnCallback(object : SearchResultBar.SearchResultListener {
            override fun onPrimaryClick() {
                // Opens the search activation screen and then finishes this activity, so the
                // result page does not stay on the back stack underneath.
                SearchNavigator.openSearchActivation(this@SearchResultActivity)
                finish()
            }

            override fun onItemClick() {
                Nav.from(this@SearchResultActivity).toUri("https://www.shop.example/trade/shoppingbag.html")
            }

        })
    }

    override fun getPage(): String {
        initParamModel()
        // An empty string is returned when the model or its page is null.
        return paramModel?.page ?: ""
    }

    override fun needTrack(): Boolean {
        return true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTrackHelper.applyStatusBarColor(this@SearchResultActivity, 0, null)
        ActivityTrackHelper.applyStatusBarStyle(this)
        this@SearchResultActivity.setContentView(LayoutIds.activitySearchResult)
        initParamModel()
        // The model is filled from the intent before initSearchBar, which reads mQuery from it for
        // the bar's text.
        paramModel?.onCreate(savedInstanceState, intent)
        initSearchBar()

        // A new fragment is created on each onCreate and receives the launch intent's extras,
        // which may be null.
        showFragment(ViewIds.fragmentContainer, SearchResultFragment(), intent?.extras)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        paramModel?.onSaveInstance(outState)
    }

    override fun onBaseContextAttached() {
        super.onBaseContextAttached()

        SearchInitializer.initialize()
    }

}
