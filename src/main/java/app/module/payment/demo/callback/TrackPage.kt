package app.module.payment.demo.callback

/**
 * What the front-pay engine reports to its host: the chosen channel's data once it validates
 * (onSuccess), a failed submit with the front data to render again with (onFailure), a cancel,
 * or an error message.
 */
interface TrackPage {
    /**
     * Every argument is a nullable String, so hosts check before use.
     */
    fun onError(msg: String?)

    fun onFailure(frontComponentDataJsonStr: String?, errorCode: String?)

    fun onCancel(s: String?)

    fun onSuccess(response: String?)
}
