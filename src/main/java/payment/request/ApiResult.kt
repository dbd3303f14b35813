package payment.request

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
            is Success -> Resource.success(data)
            is Error -> Resource.error(message, exception, null)
        }
    }

    fun <X> map(mapper: (T) -> X): Resource<X> {
        return when (this) {
            is Success -> Resource.success(mapper(data))
            is Error -> Resource.error(message, exception, null)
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
}
