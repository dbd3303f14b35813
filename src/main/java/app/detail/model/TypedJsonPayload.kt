package app.detail.model

/**
 * 类型及其 JSON 数据
 */
class TypedJsonPayload(
    val type: String,
    val data: com.alibaba.fastjson.JSONObject?
)
