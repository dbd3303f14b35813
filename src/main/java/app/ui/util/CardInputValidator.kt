/*
 * Checks a card holder name and reports the result as a Boolean and, if a callback is given,
 * through ValidationCallback. validate handles a blank name first. It then picks a fieldPatternMap
 * key: the brand itself, DEFAULT for an empty brand, or OTHERS. validateWithRegexes applies that
 * key's rules through HolderNameValidator, or falls back to validateCardNumber when the map or key
 * is missing.
 */
package app.ui.util

import android.text.TextUtils
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData.RegexItemData
import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil

object CardInputValidator {

    fun validate(
        cardHolderName: String?,
        cardBrand: String?,
        fieldPatternMap: Map<String, List<RegexItemData?>>?,
        callback: ValidationCallback?,
    ): Boolean {
        // A null or whitespace-only name fails before any rule is looked at, with a fixed message
        // and code 0.
        if (cardHolderName == null || cardHolderName.isBlank()) {
            callback?.onCheckResult(false, "CARD_HOLDER_NAME_IS_EMPTY", 0)
            return false
        } else if (fieldPatternMap != null && fieldPatternMap.containsKey(cardBrand)) {
            return validateWithRegexes(cardHolderName, cardBrand, fieldPatternMap, callback)
        } else {
            // 没有该卡品牌的规则时，按品牌是否为空使用 DEFAULT 或 OTHERS 规则
            if (TextUtils.isEmpty(cardBrand)) {
                return validateWithRegexes(cardHolderName, "DEFAULT", fieldPatternMap, callback)
            } else {
                return validateWithRegexes(cardHolderName, "OTHERS", fieldPatternMap, callback)
            }
        }
    }

    fun validateWithRegexes(
        cardHolderName: String,
        cardBrand: String?,
        fieldPatternMap: Map<String, List<RegexItemData?>>?,
        callback: ValidationCallback?,
    ): Boolean {
        if (fieldPatternMap == null || cardBrand == null || cardBrand.isBlank() || !fieldPatternMap.containsKey(
                cardBrand
            )
        ) {
            return validateCardNumber(cardHolderName, callback)
        }

        // The key is known to exist here, so this branch is taken only for a stored null list. It
        // returns true without calling the callback.
        val regexList = fieldPatternMap[cardBrand] ?: return true

        val holderName1 = HolderNameValidator.validate(cardHolderName, regexList)

        // A null or empty result means no rule failed. A failing rule whose msg is null or empty
        // also counts as a pass.
        if (android.text.TextUtils.isEmpty(holderName1)) {
            if (callback != null) {
                callback.onCheckResult(true)
            }
            return true
        } else {
            if (callback != null) {
                callback.onCheckResult(false, holderName1)
            }
            return false
        }
    }

    fun validateCardNumber(cardHolderName: String, callback: ValidationCallback?): Boolean {
        var errorType: UltronCardFieldValidationErrorTypeEnum? =
            UltronCreditCardValidationUtil.validateCardHolderName(cardHolderName)
        if (UltronCardFieldValidationErrorTypeEnum.SUCCESS == errorType) {
            if (callback != null) {
                callback.onCheckResult(true)
            }
            return true
        } else if (callback != null) {
            val err = errorType!!.name
            // The callback gets the enum constant's name as the message and its errorStrResId as
            // the code.
            callback.onCheckResult(false, err, errorType.errorStrResId)
        }
        return false
    }

    interface ValidationCallback {

        fun onCheckResult(
            success: Boolean,
            message: String? = null,
            code: Int? = 0,
        )
    }
}
