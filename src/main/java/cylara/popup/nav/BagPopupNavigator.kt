/*
 * Intercepts navigation intents whose data URL is registered and shows a popup fragment instead.
 * Each URL maps to a fragment class. process matches the intent's dataString against these URLs.
 * showFragment creates the class by reflection, gives it the shared engine and the intent extras,
 * removes any earlier instance with the same tag, then shows the new one.
 */
package cylara.popup.nav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.engine.ShoppingBagEngine
import cylara.popup.base.AbstractBagPopupFragment

class BagPopupNavigator(
        private val engine: ShoppingBagEngine
) : Nav.IntentProcessor {

    /**
     * Keys are exact full URL strings, so a URL with any extra query text does not match.
     */
    private val fragmentClasses = mutableMapOf<String, Class<out AbstractBagPopupFragment>>()
    /**
     * Combined with the URL key, this gives each popup type its own tag and at most one instance
     * shown at a time.
     */
    private var tag = "AlkBagPopupFragTag"

    init {
        registerFragment("https://www.shop.example/app/cylara/popup/product/invalidProductList.html", InvalidProductsPopupFragment::class.java)
    }

    // Returns false when the URL was handled by showing a popup.
    override fun process(context: Context?, intent: Intent?): Boolean {
        try {
            intent?.let {
                // A null data URL becomes an empty string, which never matches, so the method
                // returns true.
                val url = intent.dataString ?: ""
                if (fragmentClasses.containsKey(url)) {
                    showFragment(context, intent.extras, url)
                    return false
                }
            }
        } catch (e: Throwable) {
            // Any failure reports the intent as not handled.
            return true
        }
        return true
    }

    fun showFragment(context: Context?, bundleExtras: Bundle?, fragmentKey: String) {
        if (context is FragmentActivity) {
            val fragmentClass = fragmentClasses[fragmentKey]
            // newInstance needs a public no-argument constructor.
            val fragment = fragmentClass?.newInstance()
            fragment?.setEngine(engine)

            val fragmentManager = context.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val previousFragment = fragmentManager.findFragmentByTag(tag + fragmentKey)
            previousFragment?.let {
                // The removal is committed on its own; show then starts a separate transaction.
                fragmentTransaction.remove(it)
                fragmentTransaction.commit()
            }

            fragment?.apply {
                // The intent extras replace the arguments: the base class reads the request code
                // from them and the subclass reads its data.
                arguments = bundleExtras
                try {
                    show(fragmentManager, this@BagPopupNavigator.tag + fragmentKey)
                } catch (e: Throwable) {

                }
            }
        }
    }

    fun registerFragment(navUrl: String, frag: Class<out AbstractBagPopupFragment>) {
        fragmentClasses[navUrl] = frag
    }
}
