/*
 * Models a response carrying only the cart count, defaulting to 0.
 */
package com.welteria.module.cylara.engine.pojo

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CartCountResponse(

    val `cartNum`:Int = 0,

) : Serializable
