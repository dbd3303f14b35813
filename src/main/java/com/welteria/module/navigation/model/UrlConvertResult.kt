/*
 * Wraps the list of URL conversion rules; @Keep stops shrinking from renaming or removing it.
 */
package com.welteria.module.navigation.model

import androidx.annotation.Keep

@Keep
data class UrlConvertResult(
        var dispatcherRules: ArrayList<UrlConvertRule>?
)
