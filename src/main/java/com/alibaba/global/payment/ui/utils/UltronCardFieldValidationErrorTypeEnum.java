/*
 * Lists the outcomes of card field validation, each tied to the resource id of its error text from
 * CardFieldResIds. The groups cover card number, expiry, security code, holder name and CPF.
 * SUCCESS holds -1 rather than an id, so a caller must check for it before loading a string.
 */
package com.alibaba.global.payment.ui.utils;

import app.core.pay.module.res.CardFieldResIds;

public enum UltronCardFieldValidationErrorTypeEnum {
    /**
     * -1 marks "no message" rather than pointing at a resource.
     */
    SUCCESS(-1),
    CARD_NUMBER_IS_EMPTY(CardFieldResIds.cardNumberEmpty),
    CARD_NUMBER_LENGTH_IS_INVALID(CardFieldResIds.cardNumberLengthInvalid),
    CARD_NUMBER_IS_INVALID(CardFieldResIds.cardNumberInvalid),
    CARD_NUMBER_IS_NOT_SUPPORT(CardFieldResIds.cardNumberNotSupport),
    CARD_NUMBER_SUPPORT_CURRENCY_NOT_MATCH(CardFieldResIds.cardCurrencyNotMatch),

    CARD_EXPIRY_MONTH_IS_EMPTY(CardFieldResIds.cardExpiryMonthEmpty),
    CARD_EXPIRY_YEAR_IS_EMPTY(CardFieldResIds.cardExpiryYearEmpty),
    CARD_EXPIRY_MONTH_SCOPE_LENGTH_IS_INVALID(CardFieldResIds.cardExpiryMonthInvalid),
    CARD_EXPIRY_YEAR_NO_LESS_THAN_CURRENT_YEAR(CardFieldResIds.cardExpiryYearLessThanCurrent),
    CARD_EXPIRY_YEAR_LENGTH_IS_INVALID(CardFieldResIds.cardExpiryYearLengthInvalid),
    CARD_EXPIRY_DATE_IS_INVALID(CardFieldResIds.cardExpiryDateInvalid),
    CARD_EXPIRY_DATE_IS_EXCEED_LIMIT(CardFieldResIds.cardExpiryDateExceedLimit),

    CARD_SECURITY_CODE_LEN_3_IS_INVALID(CardFieldResIds.cardSecurityCodeLen3Invalid),
    CARD_SECURITY_CODE_LEN_4_IS_INVALID(CardFieldResIds.cardSecurityCodeLen4Invalid),
    CARD_SECURITY_CODE_IS_INVALID(CardFieldResIds.cardSecurityCodeInvalid),

    /**
     * Both name errors share the holder-name tip resource, so the shown text alone cannot tell a
     * first-name error from a last-name one.
     */
    CARD_HOLDER_FIRST_NAME_IS_INVALID(CardFieldResIds.cardHolderNameTips),
    CARD_HOLDER_LAST_NAME_IS_INVALID(CardFieldResIds.cardHolderNameTips),

    CARD_CPF_NUMBER_IS_INVALID(CardFieldResIds.cardCpfNumberInvalid),
    CARD_CPF_NUMBER_LENGTH_IS_INVALID(CardFieldResIds.cardCpfNumberLengthInvalid),
    CARD_CPF_NUMBER_IS_BLANK(CardFieldResIds.cardCpfNumberBlank),
    ;

    /**
     * Set once by the constructor and read through getErrorStrResId.
     */
    private int errorStrResId;

    UltronCardFieldValidationErrorTypeEnum(int errorStrResId) {
        this.errorStrResId = errorStrResId;
    }

    public int getErrorStrResId() {
        return errorStrResId;
    }
}
