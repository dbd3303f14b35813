/*
 * Open exception whose message is the from string, with an optional map payload.
 */
package com.welteria.module.placeorder.engine.exception

open class InterceptException(
    from: String,
    val map: Map<String, Any>? = null
) : Exception(from)
