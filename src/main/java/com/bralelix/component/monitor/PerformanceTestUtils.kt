/*
 * Reports whether performance logging is on, either forced at runtime or set by the enableAPM
 * resource, which is read once.
 */
package com.bralelix.component.monitor

import app.core.component.monitor.R
import app.base.ApplicationContext

object PerformanceTestUtils {

    var forceEnabled: Boolean = false

    private val isEnableByConfig by lazy {
        ApplicationContext.getContext().resources.getBoolean(R.bool.enableAPM)
    }

    fun isEnabled(): Boolean {
        return forceEnabled || isEnableByConfig
    }

}
