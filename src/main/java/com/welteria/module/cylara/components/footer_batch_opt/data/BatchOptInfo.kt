/*
 * Holds the footer's select-all label and action list, read from the JSON keys allText and
 * actions, and is Java-serializable.
 */
package com.welteria.module.cylara.components.footer_batch_opt.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.ActionInfo
import java.io.Serializable

data class BatchOptInfo(
    @JSONField(name = "allText")
    var allText: String? = null,
    @JSONField(name = "actions")
    var actions: List<ActionInfo>? = null
) : Serializable
