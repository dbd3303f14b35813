/*
 * Holds the empty-bag item's image, title, text, login flag and action list. The JSONField names
 * match the property names, and every field is nullable and defaults to null.
 */
package com.welteria.module.cylara.components.empty.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.ActionInfo
import java.io.Serializable

data class EmptyBagItemInfo(
    @JSONField(name = "img")
    var img: String? = null,
    @JSONField(name = "title")
    var title: String? = null,
    @JSONField(name = "text")
    var text: String? = null,
    @JSONField(name = "isLogin")
    var isLogin: Boolean? = null,
    @JSONField(name = "actions")
    var actions: List<ActionInfo>? = null
) : Serializable
