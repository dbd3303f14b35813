/*
 * Models a cart-add response: the cart count plus the added and failed items, each as an AddItem.
 * @Keep stops code shrinking from removing or renaming these classes.
 */
package com.welteria.module.cylara.engine.pojo

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CartAddResponse(

    val `cartNum`:Int = 0,

    val `addItems`:List<AddItem>? = null,

    val `errorItems`:List<AddItem>? = null,
) : Serializable {

    @Keep
    data class AddItem(
        val `itemId`: String? = null,

        val `liveUp`: Boolean = false,

        val `quantity`: Int = 0,

        val `skuId`: String? = null,

        val `cartItemId`: String? = null,

        val `mainItem`: Boolean = false
    )
}
