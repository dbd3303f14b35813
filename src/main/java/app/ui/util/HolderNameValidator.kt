/*
 * Checks a holder name against rules in list order and returns the msg of the first rule it fails.
 * It returns null when none fails, when the list is empty, or when every rule is null.
 */
package app.ui.util

import com.alibaba.global.payment.sdk.pojo.TextInputFieldData.RegexItemData
import java.util.regex.Pattern

object HolderNameValidator {
    @JvmStatic
    fun validate(holderName: String, regexItems: List<RegexItemData?>): String? {
        for (regexItem in regexItems) {
            try {
                if (regexItem != null && regexItem.regex != null) {
                    val pattern = Pattern.compile(regexItem.regex)

                    val matcher = pattern.matcher(holderName)
                    // matches() requires the whole name to fit the pattern. A regex that throws is
                    // logged and skipped.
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
