/*
 * Holds a web page's login result parsed by fastjson. isValid needs a non-empty actionType and a
 * serverRespParams that is present and itself valid.
 */
package com.oblalio.module.user.impl.h5.biz.jsbridges.pojo

import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONField
import com.oblalio.module.user.impl.h5.biz.pojo.LoginResult
import java.io.Serializable

class H5LoginResultDTO : Serializable {
    @JSONField(name = "actionType")
    var actionType: String? = null // 登录动作类型

    @JSONField(name = "serverRespParams")
    var serverRespParams: LoginResult? = null

    /**
     * Computed only; kept out of JSON in both directions.
     */
    val isValid: Boolean
        @JSONField(deserialize = false, serialize = false)
        get() = serverRespParams != null && !TextUtils.isEmpty(actionType) && serverRespParams!!.isValid
}
