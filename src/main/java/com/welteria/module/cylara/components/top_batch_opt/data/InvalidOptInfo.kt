/*
 * Carries a text, a CssStyle and an ActionInfo list, bound to same-named JSON keys through
 * fastjson's @JSONField and Serializable for Java serialization.
 */
package com.welteria.module.cylara.components.top_batch_opt.data

import com.alibaba.fastjson.annotation.JSONField
import com.welteria.module.cylara.pojo.ActionInfo
import com.welteria.module.cylara.pojo.CssStyle
import java.io.Serializable

/**
 * All three properties are nullable and default to null, so readers must handle a missing text,
 * style or action list.
 */
data class InvalidOptInfo(
    @JSONField(name = "allInvalidText") var allInvalidText: String? = null,
    @JSONField(name = "cssStyle") var cssStyle: CssStyle? = null,
    @JSONField(name = "actions") var actions: List<ActionInfo>? = null
) : Serializable{

}
