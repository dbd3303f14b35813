/*
 * Takes the context and URL for a navigation deferred until login.
 */
package app.floor.dx

import android.content.Context
import app.common.marker.Marker

class NavLoginCallback(context: Context, url: String): Marker {
}
