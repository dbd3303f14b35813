/*
 * Mirrors one cookie record from the session JSON, with each property mapped under its own name.
 * Keys absent from the JSON leave the defaults: null, false or 0.
 */
package com.oblalio.module.user.impl.h5.biz.pojo

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class Cookie : Serializable {
    @JSONField(name = "comment")
    var comment: String? = null

    @JSONField(name = "domain")
    var domain: String? = null

    @JSONField(name = "httpOnly")
    var httpOnly: Boolean = false

    @JSONField(name = "maxAge")
    var maxAge: Long = 0

    @JSONField(name = "name")
    var name: String? = null

    @JSONField(name = "path")
    var path: String? = null

    @JSONField(name = "sameSite")
    var sameSite: String? = null

    @JSONField(name = "secure")
    var secure: Boolean = false

    @JSONField(name = "value")
    var value: String? = null

    @JSONField(name = "version")
    var version: Int = 0

    /**
     * Read-only alias of httpOnly. It is excluded from JSON both ways, so it adds no key of its
     * own.
     */
    val isHttpOnly: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = httpOnly
}
