package app.home.tabs

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tabs.FragmentTabSwitcher
import com.welteria.welteria.R

/**
 * The main screen's tabs, in bar order, and which one is selected. Each tab's page is the
 * fragment of its module; a module that is not in the app yet gets a plain placeholder page, so
 * the tab keeps its place in the bar.
 */
class TabViewModel : ViewModel() {

    private val items = MutableLiveData<List<FragmentTabSwitcher.TabItem>>()
    val tabItems: LiveData<List<FragmentTabSwitcher.TabItem>> = items

    private val selected = MutableLiveData<Int>()
    val selectedIndex: LiveData<Int> = selected

    fun loadTabs() {
        // A tab's index is its position in TABS, so reordering TABS changes the indexes.
        items.value = TABS.mapIndexed { index, tab ->
            FragmentTabSwitcher.TabItemImpl(index, tab.name, tab.iconRes, true,
                object : FragmentTabSwitcher.FragmentCreator {
                    // Each call builds a new page.
                    override fun createFragment(): Fragment = createPage(tab)
                })
        }
    }

    /**
     * Index of the tab with this name, or -1 when there is none.
     */
    fun resolveIndex(name: String?): Int {
        if (name == null) return -1
        // Before loadTabs runs, every name resolves to -1.
        return (items.value ?: emptyList()).indexOfFirst { it.name() == name }
    }

    fun setSelectedIndex(index: Int) {
        // No range check; an index outside the tabs is stored as given.
        selected.value = index
    }

    private fun createPage(tab: Tab): Fragment {
        val page = tab.fragmentClass?.let {
            try {
                // Needs a no-argument constructor; any failure, including a missing class, falls
                // back to the placeholder.
                Class.forName(it).getDeclaredConstructor().newInstance() as Fragment
            } catch (e: Throwable) {
                null
            }
        }
        // A null class name, as for newin, also gives the placeholder.
        return page ?: TabPlaceholderFragment.newInstance(tab.labelRes)
    }

    /**
     * iconRes is the tab's glyph, drawn in the app's icon font; labelRes its name.
     */
    class Tab(val name: String, val iconRes: Int, val labelRes: Int, val fragmentClass: String?)

    companion object {
        val TABS = listOf(
            Tab("home", R.string.tab_icon_home, R.string.tab_home, "app.home.floor.HomeFloorFragment"),
            Tab("category", R.string.tab_icon_category, R.string.tab_category, "app.search.category.CatFragment"),
            Tab("newin", R.string.tab_icon_newin, R.string.tab_newin, null),
            Tab("wishlist", R.string.tab_icon_wishlist, R.string.tab_wishlist,
                "com.welteria.module.wishlist.ui.WishListFragment"),
            Tab("myaccount", R.string.tab_icon_myaccount, R.string.tab_myaccount,
                "com.welteria.module.myaccount.ui.MyAccountFragment")
        )
    }
}
