/*
 * Serializable account record; userId is the only field that validity depends on.
 */
package com.oblalio.module.user.service.pojo

import java.io.Serializable

/**
 * 用户基础数据，包括登录成功后获得的userId, 手机号，email，用户名
 * */
class UserBaseInfo : Serializable {

    /**
     * 账号id
     * */
    var userId: Long = 0

    /**
     * 手机号
     * */
    var phone: String? = null

    /**
     * 电子邮件
     * */
    var email: String? = null

    /**
     * 用户名
     * */
    var userName: String? = null

    /**
     * The default 0 or any negative id fails; userId = 5 passes even with phone, email and
     * userName all null.
     */
    fun isValid(): Boolean {
        return userId > 0
    }
}
