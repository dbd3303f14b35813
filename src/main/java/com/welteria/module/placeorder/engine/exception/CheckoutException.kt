/*
 * Checkout failure that copies the message and cause of a wrapped exception, not that exception
 * itself, optionally with ExtraInfo.
 */
package com.welteria.module.placeorder.engine.exception

import com.welteria.module.placeorder.engine.data.CheckoutData

open class CheckoutException(
    origException: Exception,
    val info: CheckoutData.ExtraInfo? = null
) : Exception(origException.message, origException.cause)
