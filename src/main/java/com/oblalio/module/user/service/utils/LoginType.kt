package com.oblalio.module.user.service.utils

/**
 * 描述：LoginType定义需要使用注册还是登陆功能
 *
 * 参考 LoginParams类使用
 * @see LoginParams
 * */
enum class LoginType {
    /**
     * Picks whether the login page opens on sign-in or on registration.
     */
    LOGIN,
    REGISTER
}
