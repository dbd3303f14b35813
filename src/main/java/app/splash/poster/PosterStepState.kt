/*
 * Mutable display state for one splash poster step, starting with status Started.
 */
package app.splash.poster

import com.bralelix.shell.splash.StepPosterType

class PosterStepState (
    val type: StepPosterType,
    val title: String) {

    var subtitle: String = ""
    var status: String = "Started"
    var description: String = ""

    fun hasDescription(): Boolean {
        // An empty string means no description.
        return description != ""
    }
}
