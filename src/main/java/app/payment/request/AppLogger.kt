package app.payment.request

import app.util.Logger

/**
 * The payment module's log: hands each message on to the app's logger.
 */
object AppLogger {

    @JvmStatic
    fun d(tag: String, message: String) = Logger.d(tag, message)

    /**
     * Same as d: both names log at debug level through Logger.d.
     */
    @JvmStatic
    fun debug(tag: String, message: String) = Logger.d(tag, message)

    @JvmStatic
    fun e(tag: String, message: String) = Logger.e(tag, message)

    @JvmStatic
    fun i(tag: String, message: String) = Logger.i(tag, message)

    /**
     * Same as i: both names log at info level through Logger.i.
     */
    @JvmStatic
    fun log(tag: String, message: String) = Logger.i(tag, message)

    @JvmStatic
    fun v(tag: String, message: String) = Logger.v(tag, message)
}
