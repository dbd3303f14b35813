/*
 * Holds two replaceable lambdas and exposes them as click handlers, ignoring the clicked View.
 */
package app.splash.poster

import android.view.View

class DualActionCallbacks(
    var primaryCallback: () -> Unit,
    var secondaryCallback: () -> Unit
) {
    fun onPrimaryClick(view: View) {
        primaryCallback()
    }

    fun onSecondaryClick(view: View) {
        secondaryCallback()
    }
}
