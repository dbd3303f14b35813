/*
 * Carries one tag's raw fields as parsed by fastjson; every field is nullable and stays null when
 * its key is missing.
 */
package com.welteria.module.placeorder.biz.pojo

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * JSON key "css" fills cssStyle.
 */
class TagInfo(
    @JSONField(name = "icon") var icon: String? = null,
    @JSONField(name = "text") var text: String? = null,
    @JSONField(name = "maxLines") var maxLines: Int? = null,
    @JSONField(name = "action") var action: String? = null,
    @JSONField(name = "desc") var desc: String? = null,
    @JSONField(name = "type") var type: String? = null,
    @JSONField(name = "css") var cssStyle: CssStyle? = null
) : Serializable
