/*
 * Marks a response with no body, which becomes a success carrying null data.
 */
package app.data.resource

data class ApiEmptyResponse<T>(val result: Any) : ApiResponse<T>()
