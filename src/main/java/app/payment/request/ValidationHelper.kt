/*
 * Validates form input against regex rules taken from component configuration.
 * buildValidationRules parses a component's validate JSON into regex and message items for one
 * field name. findInvalidRegexItem checks content against such a list and returns the first rule
 * that fails. isComponentTag matches a tag with or without a native$ prefix.
 */
package app.payment.request

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.RegexItemData
import com.alibaba.global.payment.sdk.pojo.SimpleInputFieldViewData
import com.alibaba.global.payment.sdk.pojo.ValidInfo
import com.taobao.android.ultron.common.model.IDMComponent
import java.util.ArrayList
import java.util.regex.Pattern

object ValidationHelper {

    @JvmStatic
    fun isComponentTag(tag: String, component: IDMComponent): Boolean {
        // For example, both the tag native$foo and the tag foo match a component tagged foo.
        return tag == component.tag
            || tag == "native\$${component.tag}"
    }

    @JvmStatic
    fun findInvalidRegex(content: String?, simpleInputFieldViewData: SimpleInputFieldViewData?): RegexItemData? {
        if (simpleInputFieldViewData == null) {
            return null
        }
        return findInvalidRegexItem(content, simpleInputFieldViewData.regexItemDataList)
    }

    @JvmStatic
    fun findInvalidRegexItem(content: String?, regexItemDataList: List<RegexItemData?>?): RegexItemData? {
        if (regexItemDataList == null || regexItemDataList.isEmpty()) {
            return null
        }
        for (item in regexItemDataList) {
            // Null entries and empty patterns are skipped rather than treated as failures.
            if (item == null || TextUtils.isEmpty(item.regex)) {
                continue
            }
            try {
                // The whole content must match, not just a substring; null content or a pattern
                // that fails to compile throws, which is logged and the rule is skipped.
                val matcher = Pattern.compile(item.regex ?: "").matcher(content)
                if (!matcher.matches()) {
                    return item
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Null means every rule passed or there were no rules.
        return null
    }

    /**
     * 从组件的 "validate" 配置中取出该字段的正则校验规则
     */
    @JvmStatic
    fun buildValidationRules(inputComponent: IDMComponent?, formName: String?): List<RegexItemData>? {
        if (inputComponent == null
            || inputComponent.data == null
            || formName == null
            || TextUtils.isEmpty(formName)
        ) {
            return null
        }
        val checkInfo = inputComponent.data?.getString("validate")
        if (TextUtils.isEmpty(checkInfo)) {
            return null
        }
        try {
            val validInfo = JSON.parseObject(checkInfo, ValidInfo::class.java)
            // The three lists are parallel, so index i gives a field, its regex and its message;
            // any missing list or any length mismatch yields null.
            if (validInfo.fieldsList == null
                || validInfo.msgList == null
                || validInfo.regexList == null
                || validInfo.fieldsList?.size != validInfo.msgList?.size
                || validInfo.msgList?.size != validInfo.regexList?.size
            ) {
                return null
            }
            var list: MutableList<RegexItemData>? = null
            for (i in validInfo.fieldsList?.indices ?: 0..0) {
                // A field may appear at several indices, and each one adds a rule; pairs with an
                // empty regex or message are dropped.
                if (TextUtils.equals(validInfo.fieldsList?.get(i), formName)) {
                    val regex = validInfo.regexList?.get(i)
                    val msg = validInfo.msgList?.get(i)
                    if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(msg)) {
                        if (list == null) {
                            list = ArrayList()
                        }
                        val regexItemData = RegexItemData()
                        regexItemData.msg = msg
                        regexItemData.regex = regex
                        list.add(regexItemData)
                    }
                }
            }
            // Null, not an empty list, when no rule applies to formName.
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }
}
