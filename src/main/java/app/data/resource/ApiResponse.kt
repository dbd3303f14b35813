/*
 * Sealed base of success, empty and error responses; toResource maps each kind to a Resource, and
 * the error case carries null data.
 */
package app.data.resource

sealed class ApiResponse<T> {
    fun toResource(): Resource<T?> {
        return when (this) {
            is ApiSuccessResponse -> Resource.success(this.data)

            is ApiEmptyResponse -> Resource.success(null)

            is ApiErrorResponse -> Resource.error(this.message, this.exception, null)
        }
    }
}
