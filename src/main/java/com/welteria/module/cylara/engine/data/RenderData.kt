/*
 * Bundles parsed Ultron data, raw JSON and an optional page config for rendering a page.
 */
package com.welteria.module.cylara.engine.data

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import floor.parse.UltronData
import java.io.Serializable

class RenderData (
    val ultron: UltronData,
    val pageConfig: PageConfig?,
    val rawData: JSONObject
){


    /**
     * 页面的额外的配置数据，开发者保持自定义即可，框架不关心。
     */
    class PageConfig : Serializable {

        /**
         * Excluded from fastjson both ways, so local params stay in memory and start empty on a
         * deserialized config.
         */
        @JSONField(deserialize = false, serialize = false)
        val localParams: MutableMap<String, Any> = LinkedHashMap()

        @JSONField(deserialize = false, serialize = false)
        var needProcessNextStepAction: Boolean? = null

        /**
         *总数量，领域层取得的跟页面相关的数量
         */
        @JSONField(
            name = "totalItemsCount"
        )
        /**
         * Read from the JSON key totalItemsCount; stays 0 when absent.
         */
        var totalItemsCount = 0

    }
}
