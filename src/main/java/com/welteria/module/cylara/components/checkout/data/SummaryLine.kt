/*
 * One summary row that joins a Title, a Content and a type string; each field stays null unless
 * its JSON key is present.
 */
package com.welteria.module.cylara.components.checkout.data

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class SummaryLine(
    @JSONField(name = "title")
    var title: Title? = null,
    @JSONField(name = "content")
    var content: Content? = null,
    @JSONField(name = "type")
    var type: String? = null
) : Serializable
