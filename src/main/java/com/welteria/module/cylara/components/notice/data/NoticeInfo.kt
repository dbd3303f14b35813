/*
 * Holds a notice's icon reference, text and CSS style. fastjson maps each field from the JSON key
 * of the same name.
 */
package com.welteria.module.cylara.components.notice.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.CssStyle
import java.io.Serializable

data class NoticeInfo(
    @JSONField(name = "icon")
    var icon: String? = null,
    @JSONField(name = "content")
    var content: String? = null,
    @JSONField(name = "cssStyle")
    var cssStyle: CssStyle? = null
) : Serializable
