package app.common.payment.sdk.ui.page

/** A page shown inside the payment bottom-sheet container, which asks it to close. */
interface PaymentPage {
    fun close()
}
