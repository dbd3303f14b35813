/*
 * Holds one tag as parsed by fastjson, each JSON key bound by @JSONField to a nullable property,
 * with styling nested under "css".
 */
package com.welteria.module.cylara.pojo

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON stays null.
 */
@Keep
data class TagInfo (

	@JSONField(name = "icon")
    var icon: String? = null,

	@JSONField(name = "text")
    var text: String? = null,

	@JSONField(name = "maxLines")
    var maxLines: Int? = null,

	@JSONField(name = "action")
    var action: String? = null,

	@JSONField(name = "desc")
    var desc: String? = null,

	@JSONField(name = "type")
    var type: String? = null,

	@JSONField(name = "css")
    var cssStyle: CssStyle? = null
) : Serializable
