/*
 * Value part of a SummaryLine, with text content, a separate data string and an optional style,
 * all null by default.
 */
package com.welteria.module.cylara.components.checkout.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.CssStyle
import java.io.Serializable

data class Content(
    @JSONField(name = "content")
    var content: String? = null,
    @JSONField(name = "data")
    var data: String? = null,
    @JSONField(name = "style")
    var style: CssStyle? = null
) : Serializable
