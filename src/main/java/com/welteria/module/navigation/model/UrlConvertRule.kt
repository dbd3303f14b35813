/*
 * Holds one URL conversion rule: a url, a match type and an alias, plus three optional
 * string-to-string maps for regexp, URL and fixed parameter rules. Every field may be null.
 */
package com.welteria.module.navigation.model

import androidx.annotation.Keep

@Keep
data class UrlConvertRule(val url: String?,
                          val matchType: String?,
                          val alias: String?,
                          val regexpParamRule: HashMap<String, String>?,
                          val urlParamRule: HashMap<String, String>?,
                          val fixedParamRule: HashMap<String, String>?)
