/*
 * A static entry point, callable from Java, that creates the activity-bound factory.
 */
package app.callback

import android.app.Activity

object ViewModelFactories {
    @JvmStatic
    fun forActivity(activity: Activity):ActivityViewModelFactory{
        return ActivityViewModelFactory(activity)
    }
}
