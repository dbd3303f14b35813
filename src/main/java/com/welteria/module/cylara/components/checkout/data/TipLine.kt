/*
 * One tip row with text, an icon URL and a style; fastjson fills it by key, and missing keys leave
 * the fields null.
 */
package com.welteria.module.cylara.components.checkout.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.CssStyle
import java.io.Serializable

data class TipLine(
    @JSONField(name = "tip")
    var tip: String? = null,
    @JSONField(name = "iconUrl")
    var iconUrl: String? = null,
    @JSONField(name = "cssStyle")
    var cssStyle: CssStyle? = null
) : Serializable
