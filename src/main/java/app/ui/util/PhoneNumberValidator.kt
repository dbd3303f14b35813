/*
 * Checks a phone input against rules in list order and returns the first failing rule's msg. It
 * returns null when no rule fails.
 */
package app.ui.util

import com.alibaba.global.payment.sdk.pojo.TextInputFieldData.RegexItemData
import java.util.regex.Pattern

object PhoneNumberValidator {
    @JvmStatic
    fun validate(phoneInput: String, regexItems: List<RegexItemData?>): String? {
        for (regexItem in regexItems) {
            try {
                if (regexItem != null && regexItem.regex != null) {
                    val pattern = Pattern.compile(regexItem.regex)

                    val matcher = pattern.matcher(phoneInput)
                    // The whole input must match, not just part of it. Null items, null regexes
                    // and patterns that throw are passed over.
                    if (!matcher.matches()) {
                        return regexItem.msg
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }
}
