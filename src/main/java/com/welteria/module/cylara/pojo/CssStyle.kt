/*
 * Holds style values parsed by fastjson from keys of the same names. Every field is nullable, and
 * bold starts at false rather than null when its key is missing.
 */
package com.welteria.module.cylara.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class CssStyle(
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
):Serializable {



}
