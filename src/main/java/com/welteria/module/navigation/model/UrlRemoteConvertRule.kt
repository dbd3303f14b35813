/*
 * Pairs rules to add, wrapped in a UrlConvertResult, with a list of strings to remove.
 */
package com.welteria.module.navigation.model

import androidx.annotation.Keep

@Keep
data class UrlRemoteConvertRule(val addConvertUrl: UrlConvertResult?,
                                val removeConvertUrl: ArrayList<String>?)
