package com.welteria.module.myaccount.jsbridges.pojo

import java.io.Serializable

/**
 * Field names match the JSON keys the web page sends, including "marking" for marketing.
 */
class UserSettingDTO : Serializable {
    /**
    "analytical": true,
    "personal": false,
    "marking": false
    "social": false
     */
    var analytical:Boolean? = null
    var personal:Boolean? = null
    var marking:Boolean? = null
    var social:Boolean? = null
}
