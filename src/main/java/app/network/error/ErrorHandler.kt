/*
 * Turns network and API exceptions into an error code and message pair, and sends errors to the
 * app's dispatchers for an Activity. Callers get the shared implementation through getHandler,
 * which returns DEFAULT. handleNetworkState acts only on states marked as errors and passes their
 * exception to handleError. handleError then feeds ErrorDispatcher first and ExceptionDispatcher
 * second.
 */
package app.network.error

import android.app.Activity
import android.util.Log
import app.data.resource.NetworkState
import app.exception.ExceptionDispatcher
import app.ui.state.ErrorDispatcher
import com.bralelix.common.apibase.exception.AeBusinessException
import com.bralelix.common.apibase.exception.AeExceptionHandler
import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.apibase.pojo.OceanParam2ServerError
import com.bralelix.common.io.net.akita.exception.AkInvokeException
import com.bralelix.common.io.net.akita.exception.AkServerStatusException

interface ErrorHandler {
    fun toNetworkError(throwable: Throwable): NetworkError
    fun handleError(activity: Activity, throwable: Throwable)
    fun handleNetworkState(activity: Activity, networkState: NetworkState)

    data class NetworkError(
        val errorCode: String,
        val errorMessage: String
    )

    companion object {
        val DEFAULT = object : ErrorHandler {

            override fun toNetworkError(throwable: Throwable): NetworkError {
                // The first matching type wins. In each branch a null message falls back to
                // toString(), so errorMessage always holds some text.
                return when (throwable) {
                    is AkInvokeException -> {
                        NetworkError(
                            throwable.code.toString(), throwable.message ?: throwable.toString()
                        )
                    }
                    is AkServerStatusException -> {
                        // The structured error body parsed as OceanParam2ServerError is preferred.
                        // When it is absent, the exception's own status code and its toString()
                        // are used instead.
                        val serverError =
                            throwable.getServerError(OceanParam2ServerError::class.java)
                        if (serverError == null) {
                            NetworkError(
                                throwable.code.toString(), throwable.toString()
                            )
                        } else {
                            NetworkError(
                                serverError.error_code.toString(),
                                serverError.error_message ?: serverError.toString()
                            )
                        }
                    }
                    is AeResultException -> {
                        // A server-supplied error code takes precedence over the numeric local
                        // code.
                        NetworkError(
                            throwable.serverErrorCode ?: throwable.code.toString(),
                            throwable.message ?: throwable.toString()
                        )
                    }
                    is AeBusinessException -> {
                        NetworkError(
                            "UnknownError_AeBusinessException",
                            throwable.message ?: throwable.toString()
                        )
                    }
                    else -> {
                        // For example, a java.io.IOException gives errorCode
                        // "UnknownError_java.io.IOException". Anonymous and local classes have a
                        // null canonicalName and give "UnknownError_null".
                        NetworkError(
                            "UnknownError_" + throwable.javaClass.canonicalName,
                            throwable.message ?: throwable.toString()
                        )
                    }
                }
            }

            override fun handleError(activity: Activity, throwable: Throwable) {
                // Both dispatchers take an Exception, so a Throwable that is not one, such as an
                // Error, is wrapped in a RuntimeException.
                val error = (throwable as? Exception) ?: RuntimeException(throwable)
                // Any Exception thrown by either dispatcher is logged and swallowed. A failure in
                // ErrorDispatcher therefore skips ExceptionDispatcher.
                try {
                    ErrorDispatcher.handleError(error, activity)
                    ExceptionDispatcher.handleException(AeExceptionHandler(activity), error)
                } catch (e: Exception) {
                    Log.e("NetworkStateHandler", "Exception when handle exception ", e)
                }
            }

            override fun handleNetworkState(activity: Activity, networkState: NetworkState) {
                if (networkState.isError) {
                    // An error state that carries no exception is ignored.
                    networkState.exception?.let {
                        handleError(activity, it)
                    }
                }
            }
        }

        // Returns the same DEFAULT instance on every call.
        fun getHandler(): ErrorHandler {
            return DEFAULT
        }

    }

}
