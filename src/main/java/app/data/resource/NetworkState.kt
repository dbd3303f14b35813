/*
 * Describes a load state as a status with an optional message and error; success and running are
 * shared instances, loading is the same object as running, and each error call builds a new one.
 */
package app.data.resource

import com.alibaba.arch.Status

data class NetworkState(
        val status: Status,
        val msg: String? = null,
        val exception: Throwable? = null
) {
    companion object {
        val success = NetworkState(Status.SUCCESS)
        val running = NetworkState(Status.RUNNING)
        fun success() = success

        fun running() = running

        @JvmStatic
        val loading = running

        fun loading() = loading

        @JvmStatic
        fun error(msg: String?, exception: Throwable?) =
                NetworkState(Status.ERROR, msg, exception)
    }

    val isError: Boolean get() = status == Status.ERROR
}
