/*
 * Title part of a SummaryLine, with text, an icon and a style, each null when absent.
 */
package com.welteria.module.cylara.components.checkout.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.CssStyle
import java.io.Serializable

/**
 * Unlike the other fields, titlePrevious cannot be null and falls back to false when the JSON
 * omits it.
 */
data class Title(
    @JSONField(name = "title")
    var title: String? = null,
    @JSONField(name = "titlePrevious")
    var titlePrevious: Boolean = false,
    @JSONField(name = "icon")
    var icon: String? = null,
    @JSONField(name = "style")
    var style: CssStyle? = null
) : Serializable
