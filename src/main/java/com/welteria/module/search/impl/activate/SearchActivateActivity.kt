/*
 * Hosts the search activation screen: it runs search setup before the activity is created, styles
 * the status bar, inflates the layout, and puts a SearchActivateFragment into the fragment
 * container along with the intent extras.
 */
package com.welteria.module.search.impl.activate

import android.os.Bundle
import h.c.g.a.statusbar.ActivityTrackHelper
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import app.search.activate2.SearchActivateFragment
import h.j.b.g.a.liststyle.SearchInitializer
import com.bralelix.module.common.base.BaseSearchActivity

class SearchActivateActivity : BaseSearchActivity(
) {

    override fun getPage(): String {
        return "Search"
    }

    override fun getSPM_B(): String {
        return "Search"
    }

    override fun needTrack(): Boolean {
        return true
    }

    override fun onBaseContextAttached() {
        super.onBaseContextAttached()
        // Runs right after the base context is attached, so setup is done before onCreate.
        SearchInitializer.initialize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTrackHelper.applyStatusBarColor(this, 0, null);
        ActivityTrackHelper.applyStatusBarStyle(this);
        setContentView(LayoutIds.searchActivateActivity)

        // Runs only on first creation, because after recreation the fragment manager restores the
        // tagged fragment and adding another would duplicate it.
        if (savedInstanceState == null) {
            val fragment = SearchActivateFragment()
            showFragmentWithTag(ViewIds.fragmentContainer, fragment, getIntentExtras(), "searchFragment")
        }
    }
}
