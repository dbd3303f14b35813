package app.data.resource

/**
 * @param result: 请求返回的完整响应体对应的model
 * @param data: 提取的核心数据
 */
data class ApiSuccessResponse<T>(val result: Any, val data: T): ApiResponse<T>()
