/*
 * Result status: success defaults to true, error fields to null.
 */
package com.welteria.module.wishlist.vo

import androidx.annotation.Keep

@Keep
data class Message(
    val success: Boolean = true,
    val errorCode: String? = null,
    val errorTitle: String? = null,
    val errorMessage: String? = null
)
