/*
 * Request whose result type is fastjson JSONObject; its constructor hands tag, name, version and
 * method unchanged to BaseNetScene.
 */
package app.search.params

import app.api.netscene.BaseNetScene
import com.alibaba.fastjson.JSONObject

/**
 * Request for fetching JSON
 */
class JsonApiRequest : BaseNetScene<JSONObject> {

    constructor(apiTag: String, apiName: String, apiVersion: String, apiMethod: String) : super(
        apiTag,
        apiName,
        apiVersion,
        apiMethod
    )

}
