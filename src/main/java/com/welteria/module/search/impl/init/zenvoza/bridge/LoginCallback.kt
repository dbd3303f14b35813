/*
 * Marker type; its constructor parameters are neither stored nor used.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge

import android.content.Context
import app.common.marker.Marker

internal class LoginCallback(context: Context?, url: String) : Marker
