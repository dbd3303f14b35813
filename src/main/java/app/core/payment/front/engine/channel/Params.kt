package app.core.payment.front.engine.channel

/** The submit params of the chosen channel and its method code, as the front engine posts them. */
data class Params(val params: String?, val methodCode: String?)
