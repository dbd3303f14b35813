/*
 * Drives a bottom navigation bar whose tabs each show one fragment in R.id.fragment_container.
 * setUp registers TabItems keyed by itemId, builds text icons from each tab's title, wires
 * selection to showFragment and selects a starting tab. Switching detaches the shown fragment and
 * attaches the target, reusing one found under the itemId tag or creating it from its TabItem.
 * Lookups use menu positions as keys into the itemId-keyed array, so the code relies on item ids
 * equalling positions 0 to n-1.
 */
package app.tabs

import android.util.SparseArray
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.env.ProviderRegistry
import app.cylara.widget.TextIconDrawable
import app.cylara.widget.Typefaces
import com.bralelix.global.arch.material.enhanced.bottomnavigation.BottomNavigationView
import com.welteria.welteria.R

class FragmentTabSwitcher {
    val tabItems = SparseArray<TabItem>()

    private lateinit var navigation: BottomNavigationView
    private var currentFragment: Fragment? = null

    fun setUp(
        nav: BottomNavigationView,
        activity: AppCompatActivity,
        items: List<TabItem>,
        initialIndex: Int,
        l: TabSelectListener
    ) {
        this.navigation = nav
        for (tabItem in items) {
            addTabItem(tabItem)
        }

        val appContext = ProviderRegistry.getInstance().getAppContext()
        // Position i is used as a key into tabItems, so each menu position needs a registered item
        // with that itemId.
        for (i in 0 until nav.menu.size()) {
            val drawable = TextIconDrawable(
                appContext,
                appContext.getString(tabItems[i].titleRes),
                Typefaces.loadPrimaryFont(appContext)
            )
                .apply {
                    useDefaultSize()
                }
                nav.menu.getItem(i)
                .setIcon(drawable)
            nav.menu.getItem(i).isVisible = tabItems[i].isVisible
        }

        // Reports the position first, then swaps fragments; the lambda yields showFragment's
        // result, which is always true.
        nav.setOnItemSelectedListener {
            l.onSelected(nav.getItemIndex(it.itemId))
            showFragment(it.itemId, activity.supportFragmentManager)
        }
        // Out-of-range values select 0, e.g. initialIndex 5 with 3 items, or -1.
        val selectIndex = if ((initialIndex > -1) && (initialIndex < items.size)) {
            initialIndex
        } else {
            0
        }
        nav.setSelectedItemIndex(selectIndex)
    }

    fun addTabItem(item: TabItem) {
        if (item.itemId < 0) {
            throw IllegalArgumentException("index cannot be negative integer")
        }
        // A duplicate itemId replaces the earlier item.
        tabItems.put(item.itemId, item)
    }

    fun showFragment(@IdRes itemId: Int, supportFragmentManager: FragmentManager): Boolean {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // On the first switch, adopts whatever fragment already sits in the container.
        if (currentFragment == null) {
            currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        }
        currentFragment?.let {
            transaction.detach(it)
        }

        // Tags are the itemId, so an already added tab fragment is reused.
        var fragment = supportFragmentManager.findFragmentByTag(itemId.toString())
        if (null == fragment) {
            val tabItem = tabItems[navigation.getItemIndex(itemId)]
            fragment = tabItem?.createFragment()
        }

        fragment?.run {
            currentFragment = this
            // Added only once, so the same instance is reattached on later switches.
            if (!this.isAdded) {
                transaction.add(R.id.fragment_container, this, itemId.toString())
            }
            transaction.attach(this)
        }
        transaction.commit()
        // Runs the commit immediately so the switch is complete on return; any exception from it
        // is swallowed.
        try {
            supportFragmentManager.executePendingTransactions()
        } catch (ex: Exception) {
            // Failures here are ignored.
        }

        return true
    }
    interface FragmentCreator {
        fun createFragment(): Fragment
    }

    interface TabItem: FragmentCreator {

        val isVisible: Boolean

        val itemId: Int

        @get:IdRes
        val titleRes: Int

        fun name(): String

    }

    interface TabSelectListener {
        fun onSelected(tab: Int)
    }

    class TabItemImpl(
                    @IdRes override val itemId: Int,
                    private val name: String,
                    @IdRes override val titleRes: Int,
                    override val isVisible: Boolean,
                    private val creator: FragmentCreator
                ): TabItem {
        override fun name(): String{
            return name
        }

        override fun createFragment(): Fragment {
            return creator.createFragment()
        }
    }
}
