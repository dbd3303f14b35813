/*
 * Submit parameters paired with a payment method code.
 */
package app.observer

data class SubmitParam(
    val params: String? = null,
    val methodCode: String? = null
)
