/*
 * Exception that pairs a failure Type with an optional message and cause, both handed to
 * Exception.
 */
package com.oblalio.module.user.service.exceptions

/**
 * 描述：同步的刷新token接口，抛出的异常，用来描述刷新失败的原因类型
 * */
public class RefreshTokenException(val type: Type, errMsg: String?, throwable: Throwable?) : Exception(errMsg, throwable) {
    /**
     * Each constant carries a short tip string for reporting.
     */
    enum class Type(val tip:String) {
        NO_NETWORK("no_network"),                       //刷新请求没有发出，而抛出的异常
        USER_NOT_LOGIN("user_not_login"),               //用户未登录
        TOKEN_INVALID("token_invalid"),                 //用户已登录，但是refreshToken和sid已经失效，需要重新登录
        OTHER_REASON("other"),                          //其他不常见的原因
    }
}
