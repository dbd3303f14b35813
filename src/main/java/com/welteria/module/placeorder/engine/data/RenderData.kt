/*
 * Model for a page render: parsed UltronData plus an optional page config. Its fastjson-mapped
 * classes carry a header title, an alert with action buttons, a dialog and tracking JSON.
 */
package com.welteria.module.placeorder.engine.data

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import floor.parse.UltronData
import java.io.Serializable

class RenderData(
    val ultron: UltronData,
    val pageConfig: PageConfig?
) {
    class PageConfig : Serializable {
        /**
         * The JSON key "tophead" maps to this field; the Kotlin name is never used as a key.
         */
        @JSONField(name = "tophead")
        var mTopHeadTitle: String? = null
        /**
         * Read from the key "cc_alertInfo", not "alert".
         */
        @JSONField(name = "cc_alertInfo")
        var alert: AlertInfo? = null
        var dialogData: DialogData? = null
        var trackInfo: JSONObject? = null

        /**
         * Excluded from fastjson in both directions, so it holds only local values that a JSON
         * round trip drops.
         */
        @JSONField(serialize = false, deserialize = false)
        val localParams = mutableMapOf<String, Any>()
    }

    class AlertInfo : Serializable {
        var title: String? = null
        var tips: String? = null
        var actions: List<Action>? = null


        class Action : Serializable {
            var title: String? = null
            var code: String? = null

            /**
             * Named code values declared beside Action.
             */
            companion object {
                const val CONFIRM = "Confirm"
                const val NORMAL = "Choose_normal_shipping_method"
            }
        }
    }

    class DialogData : Serializable {
        /**
         * Every dialog field is nullable, so an absent key leaves it null.
         */
        var sceneCode: String? = null
        var popupIf: String? = null
        var btnAlignType: Int? = null
        var title: String? = null
        var content: String? = null
        var ext: JSONObject? = null
    }
}
