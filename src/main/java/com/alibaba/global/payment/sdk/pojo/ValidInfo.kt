/*
 * Maps the JSON keys regex, fields and msg onto nullable string lists through fastjson field
 * names.
 */
package com.alibaba.global.payment.sdk.pojo

import com.alibaba.fastjson.annotation.JSONField

class ValidInfo {
    @JSONField(name = "regex")
    var regexList: List<String>? = null
    @JSONField(name = "fields")
    var fieldsList: List<String>? = null
    @JSONField(name = "msg")
    var msgList: List<String>? = null
}
