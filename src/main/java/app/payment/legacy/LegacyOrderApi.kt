/*
 * UI provider contract with a single deprecated order-validation call that takes a sign.
 */
package app.payment.legacy

import app.ui2.UiProvider

interface LegacyOrderApi: UiProvider {
    @Deprecated("旧下单接口，新的 validate 方法已增加 callback")
    fun validateOrder(sign: String?)
}
