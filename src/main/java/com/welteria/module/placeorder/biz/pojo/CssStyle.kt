/*
 * Style values mapped from JSON by fastjson under the listed keys. bold starts as false, and every
 * other property starts as null when its key is absent.
 */
package com.welteria.module.placeorder.biz.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class CssStyle(
    @JSONField(name = "color")
    var color: String? = null,
    @JSONField(name = "bold")
    var bold: Boolean? = false,
    @JSONField(name = "bgColor")
    var bgColor: String? = null,
    @JSONField(name = "height")
    var height: Int? = null,
    @JSONField(name = "width")
    var width: Int? = null,
    @JSONField(name = "fontSize")
    var fontSize: Int? = null
) : Serializable
