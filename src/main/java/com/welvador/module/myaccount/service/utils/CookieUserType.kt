/*
 * Cookie user categories, each carrying a lowercase string code in type.
 */
package com.welvador.module.myaccount.service.utils

enum class CookieUserType(val type: String) {

    /**
     *未确认
     */
    UNCONFIRMED("unconfirmed"),

    /**
     *欧洲
     */
    EU("eu"),

    /**
     * 非欧洲
     */
    NOT_EU("not_eu");

    companion object
}
