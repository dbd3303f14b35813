/*
 * Serializable result of a checkout: a payment id, order and checkout id lists, and a nested
 * holder for error details.
 */
package com.welteria.module.placeorder.engine.data

import java.io.Serializable

class CheckoutData : Serializable {

    var paymentId: String? = null
    var orderIds: List<String>? = null
    var checkoutIds: List<String>? = null


    /**
     * Carries a dialog, business error code and message; CheckoutException keeps one as its info.
     */
    class ExtraInfo : Serializable {
        var dialogData: RenderData.DialogData? = null
        var businessErrorCode: String? = null
        var msgInfo: String? = null
    }
}
