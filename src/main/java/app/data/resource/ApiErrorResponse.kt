/*
 * Carries a failed call's message and exception, which become an error Resource.
 */
package app.data.resource

data class ApiErrorResponse<T>(val result: Any, val message: String?, val exception: Exception?) : ApiResponse<T>()
