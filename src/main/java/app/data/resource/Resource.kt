/*
 * Pairs a NetworkState with optional data; the factories reuse the shared success and running
 * states and build a new error state on every call.
 */
package app.data.resource

data class Resource<T>(val state: NetworkState, val data: T?) {

    companion object {
        fun <T> error(msg: String?, exception: Exception?, data: T?): Resource<T?> {
            return Resource(NetworkState.error(msg, exception), data)
        }

        fun <T> loading(data: T?): Resource<T?> {
            return Resource(NetworkState.running, data)
        }

        fun <T> success(data: T?): Resource<T?> {
            return Resource(NetworkState.success, data)
        }
    }
}
