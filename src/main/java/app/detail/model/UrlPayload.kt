package app.detail.model

/**
 * URL 及其附带的数据
 */
class UrlPayload(
    val url: String,
    val payload: Any?
)
