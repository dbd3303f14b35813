/*
 * Empty implementation of the imported marker type, constructed from a context and a URL string.
 */
package app.dx.event

import android.content.Context
import app.common.marker.Marker as NativeOrFlowOpener

public class NavLoginCallback(context: Context, privacyUrl: String) : NativeOrFlowOpener {
}
