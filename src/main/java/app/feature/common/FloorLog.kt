package app.feature.common

import app.util.Logger as AppLogger

/**
 * Floor logging: hands each message on to the app's logger.
 */
object FloorLog {

    @JvmStatic
    fun d(tag: String, message: String) = AppLogger.d(tag, message)

    /**
     * d and debug, info and log each reach the same logger level, so the names are
     * interchangeable.
     */
    @JvmStatic
    fun debug(tag: String, message: String) = AppLogger.d(tag, message)

    @JvmStatic
    fun info(tag: String, message: String) = AppLogger.i(tag, message)

    @JvmStatic
    fun log(tag: String, message: String) = AppLogger.i(tag, message)

    @JvmStatic
    fun verbose(tag: String, message: String) = AppLogger.v(tag, message)

    /**
     * Nested object for callers that write FloorLog.Logger.info.
     */
    object Logger {
        @JvmStatic
        fun info(tag: String, message: String) = AppLogger.i(tag, message)

        @JvmStatic
        fun debug(tag: String, message: String) = AppLogger.d(tag, message)

        @JvmStatic
        fun error(tag: String, message: String) = AppLogger.e(tag, message)
    }
}
