package payment.ui.page

/** A payment page that its host can dismiss. */
interface DismissablePage {
    /**
     * The host only calls this; the page decides how it closes.
     */
    fun dismissPage()
}
