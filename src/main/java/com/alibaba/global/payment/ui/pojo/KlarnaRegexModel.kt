/*
 * Groups seven nullable lists of regex rules, one list for each form field that its property
 * names.
 */
package com.alibaba.global.payment.ui.pojo

import com.alibaba.global.payment.sdk.pojo.RegexItemData
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData

/**
 * Phone number rules use the nested TextInputFieldData.RegexItemData type, and every other field
 * uses the top-level RegexItemData.
 */
data class KlarnaRegexModel (
    var regexItemListForFirstName: List<RegexItemData>?, //名
    var regexItemListForLastName: List<RegexItemData>?, //姓
    var regexItemListForBirtyDay: List<RegexItemData>?, //出生日期
    var regexItemListForGender: List<RegexItemData>?, //性别
    var regexItemListForPhoneNum: List<TextInputFieldData.RegexItemData>?, //电话号码
    var regexItemListForSecurityNum: List<RegexItemData>?, //证件号
    var regexItemListForEmail: List<RegexItemData>? //邮箱
)
