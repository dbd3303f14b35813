/*
 * Holds a price parsed by fastjson, keeping the amount, currency and display text as raw strings
 * alongside nested TagInfo and CssStyle objects. coinNumber has no JSONField annotation, so it is
 * matched by its property name.
 */
package com.welteria.module.cylara.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class Price(
    @JSONField(name = "value")
    var value: String? = null,
    @JSONField(name = "currency")
    var currency: String? = null,
    @JSONField(name = "formattedAmount")
    var formattedAmount: String? = null,
    @JSONField(name = "icon")
    var icon: String? = null,
    @JSONField(name = "code")
    var code: String? = null,
    @JSONField(name = "tagInfo")
    var tagInfo: TagInfo? = null,
    @JSONField(name = "cssStyle")
    var cssStyle: CssStyle? = null,
    var coinNumber: Long? = null
):Serializable
