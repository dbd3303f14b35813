/*
 * Base activity for search screens. It hides the action bar, installs the search framework, and
 * routes launch extras to an overridable `handleExtras` hook. It also keeps the activity
 * registered on the default EventBus from creation until destruction, and offers helpers that
 * replace a container's fragment.
 */
package com.bralelix.module.common.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.event.EventBus
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.module.common.init.SearchFrameworkInitManager

open class BaseSearchActivity : AlgBaseActivity() {

    open fun onBaseContextAttached() {

    }

    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs after the base context is attached, so subclasses can adjust that context before
        // `onCreate`.
        onBaseContextAttached()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The framework is installed before extras are handled, so subclass `handleExtras` code
        // can already rely on it.
        SearchFrameworkInitManager.getInstance().install()
        hideActionBar()
        // Extras are handled only on first creation; after recreation from saved state, the bundle
        // is skipped so it is not applied twice.
        if (null == savedInstanceState) {
            intent?.extras?.let { handleExtras(it) }
        }
        // This registration is paired with the `unregister` call in `onDestroy`.
        EventBus.getDefault().register(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun getIntentExtras(): Bundle? {
        return if (intent != null) intent.extras else null
    }

    fun hideActionBar() {
        supportActionBar?.hide()
    }

    fun showFragment(id: Int, fragment: Fragment, bundle: Bundle?) {
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment's class name is used as its tag, so a later lookup by that name finds it;
        // `replace` removes any fragments already in container `id`.
        transaction.replace(id, fragment, fragment.javaClass.name)
        transaction.commit()
    }

    fun showFragmentWithTag(id: Int, fragment: Fragment, bundle: Bundle?, tag: String) {
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(id, fragment, tag)
        transaction.commit()
    }

    open fun handleExtras(bundle: Bundle) {

    }

}
