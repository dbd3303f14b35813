package com.pelbetra.detail.data.model.pojo

import com.alibaba.fastjson.JSONObject

/**
 * The "async" field of a component: the request that fills it (an API by name, version and
 * method, or a full URL in params.nativeDescUrl) and the bizData key its answer is mounted under.
 */
class AsyncRequestInfo {
    var apiName: String? = null
    var apiVersion: String? = null
    var apiMethod: String? = null
    var params: JSONObject? = null
    var mountedKey: String? = null
    /**
     * Never null, it starts as an empty object.
     */
    var configParams: JSONObject = JSONObject()

    /**
     * Null params or a missing or empty nativeDescUrl both mean false.
     */
    fun isHttp(): Boolean = !params?.getString("nativeDescUrl").isNullOrEmpty()
}
