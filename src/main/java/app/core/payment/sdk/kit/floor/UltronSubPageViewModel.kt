package app.core.payment.sdk.kit.floor

/** A floor that opens a sub-page (e.g. a payment method's own form) for its method code. */
interface UltronSubPageViewModel {
    /**
     * Non-null: every sub-page floor names the method code it opens.
     */
    val methodCode: String
}
