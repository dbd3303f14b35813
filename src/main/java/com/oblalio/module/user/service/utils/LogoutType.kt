package com.oblalio.module.user.service.utils

/**
 * logout接口参数类，参考 IUserService 接口
 * */
enum class LogoutType {
    /**
     * 由用户发起的正常登出
     * */
    USER_BEHAVIOR,

    /**
     * session过期，被强制踢出登录
     * */
    SESSION_OUTDATED,
}
