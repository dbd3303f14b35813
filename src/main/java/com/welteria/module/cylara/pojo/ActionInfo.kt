/*
 * Holds one action entry parsed by fastjson. Each JSON key of the same name maps to a nullable
 * string, and disable stays false when its key is absent.
 */
package com.welteria.module.cylara.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class ActionInfo(
    @JSONField(name = "icon")
    var icon: String? = null,
    @JSONField(name = "text")
    var text: String? = null,
    @JSONField(name = "redirectURL")
    var redirectURL: String? = null,
    @JSONField(name = "operate")
    var operate: String? = null,
    @JSONField(name = "btnType")
    var btnType: String? = null,
    @JSONField(name = "disable")
    var disable :Boolean = false
):Serializable
