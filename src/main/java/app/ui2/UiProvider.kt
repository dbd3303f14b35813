package app.ui2

/**
 * A page that hosts a payment part's UI (the place-order page for the front-pay engine).
 */
interface UiProvider
