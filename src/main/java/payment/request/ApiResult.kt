package payment.request

import app.data.resource.NetworkState
import app.data.resource.Resource

sealed class ApiResult<out T> {

    data class Success<out T: Any>(val data: T): ApiResult<T>()

    data class Error(val message: String?, val exception: Exception?, val data: Any?) :
        ApiResult<Nothing>()

    /**
     * Error's data is never passed on; the resource always gets null there.
     */
    fun toResult(): Resource<out T> {
        return when (this) {
            is Success -> Resource(NetworkState.success, data)
            is Error -> Resource(NetworkState.error(message, exception), null)
        }
    }

    /** The answer as a resource (see toResult). */
    @Suppress("UNCHECKED_CAST")
    val resource: Resource<@UnsafeVariance T>
        get() = toResult() as Resource<T>

    fun <X> map(mapper: (T) -> X): Resource<X> {
        return when (this) {
            is Success -> Resource(NetworkState.success, mapper(data))
            is Error -> Resource(NetworkState.error(message, exception), null)
        }
    }

    /**
     * Error prints only its exception, not its message or data.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }

    /**
     * Turns the answer into a resource with the parsed data; a parse that throws, or an Error,
     * gives an error resource (with the server's message for an Error).
     */
    fun <X> parse(parser: (T) -> X): Resource<X> {
        return when (this) {
            is Success -> try {
                Resource(NetworkState.success, parser(data))
            } catch (e: Exception) {
                Resource(NetworkState.error(e.message, e), null)
            }
            is Error -> Resource(NetworkState.error(message, exception), null)
        }
    }
}
