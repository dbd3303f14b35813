/*
 * Holds a header title, which fastjson reads from the JSON key text.
 */
package com.welteria.module.cylara.components.header.data

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class BagHeaderInfo(
    @JSONField(name = "text")
    var title: String? = null
) : Serializable
