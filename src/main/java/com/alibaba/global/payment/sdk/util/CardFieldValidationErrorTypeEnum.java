/*
 * Enumerates the outcomes of card field checks, each carrying the id of the error string that
 * describes it. A validator returns one constant, and callers read getErrorStrResId to show the
 * matching message. SUCCESS is the one constant whose id, -1, is not taken from CardErrorResIds.
 */
package com.alibaba.global.payment.sdk.util;

import app.shared.payment.core.sdk.CardErrorResIds;

/**
 * 卡字段校验结果枚举
 */
public enum CardFieldValidationErrorTypeEnum {
    SUCCESS(-1),//校验结果 - 成功

    CARD_NUMBER_IS_EMPTY(CardErrorResIds.CARD_NUMBER_IS_EMPTY),//校验结果 - 卡字段为空
    CARD_NUMBER_LENGTH_IS_INVALID(CardErrorResIds.CARD_NUMBER_LENGTH_IS_INVALID),//校验结果 - 卡字段长度非法
    CARD_NUMBER_IS_INVALID(CardErrorResIds.CARD_NUMBER_IS_INVALID),//校验结果 - 卡字段不合法
    CARD_NUMBER_IS_NOT_SUPPORT(CardErrorResIds.CARD_NUMBER_IS_NOT_SUPPORT),//校验结果 - 卡字段不支持
    CARD_NUMBER_IS_NOT_SUPPORT_CURRENT_CURRENCY(CardErrorResIds.CARD_NUMBER_IS_NOT_SUPPORT_CURRENT_CURRENCY),//校验结果 - 卡号不支持当前币种
    CARD_NUMBER_SUPPORT_CURRENCY_NOT_MATCH(CardErrorResIds.CARD_NUMBER_SUPPORT_CURRENCY_NOT_MATCH),//校验结果 - 卡号支持币种与当前币种不匹配错误
    CARD_EXPIRY_MONTH_IS_EMPTY(CardErrorResIds.CARD_EXPIRY_MONTH_IS_EMPTY),//校验结果 - 卡过期月为空
    CARD_EXPIRY_YEAR_IS_EMPTY(CardErrorResIds.CARD_EXPIRY_YEAR_IS_EMPTY),//校验结果 - 卡过期年为空
    CARD_EXPIRY_MONTH_SCOPE_LENGTH_IS_INVALID(CardErrorResIds.CARD_EXPIRY_MONTH_SCOPE_LENGTH_IS_INVALID),//校验结果 - 卡过期月应该为2为合法数据并且在1-12范围内
    CARD_EXPIRY_YEAR_NO_LESS_THAN_CURRENT_YEAR(CardErrorResIds.CARD_EXPIRY_YEAR_NO_LESS_THAN_CURRENT_YEAR),//校验结果 - 卡过期年不得小于当前年
    CARD_EXPIRY_YEAR_LENGTH_IS_INVALID(CardErrorResIds.CARD_EXPIRY_YEAR_LENGTH_IS_INVALID),//校验结果 - 卡过期年长度非法
    CARD_EXPIRY_DATE_IS_INVALID(CardErrorResIds.CARD_EXPIRY_DATE_IS_INVALID),//校验结果 - 卡有效期非法
    CARD_SECURITY_CODE_LEN_3_IS_INVALID(CardErrorResIds.CARD_SECURITY_CODE_LEN_3_IS_INVALID),//校验结果 - 卡安全码3位非法
    CARD_SECURITY_CODE_LEN_4_IS_INVALID(CardErrorResIds.CARD_SECURITY_CODE_LEN_4_IS_INVALID),//校验结果 - 卡安全码4位非法
    CARD_SECURITY_CODE_IS_INVALID(CardErrorResIds.CARD_SECURITY_CODE_IS_INVALID),//校验结果 - 卡安全码非法
    CARD_HOLDER_NAME_IS_INVALID(CardErrorResIds.CARD_HOLDER_NAME_IS_INVALID),//校验结果 - 卡名非法
    /**
     * First and last name failures reuse the full-name string id, so the constant, not the id,
     * tells the three name failures apart.
     */
    CARD_HOLDER_FIRST_NAME_IS_INVALID(CardErrorResIds.CARD_HOLDER_NAME_IS_INVALID),//校验结果 - 卡名first Name非法
    CARD_HOLDER_LAST_NAME_IS_INVALID(CardErrorResIds.CARD_HOLDER_NAME_IS_INVALID),//校验结果 - 卡名Last Name非法
    /**
     * CPF results come from CreditCardValidationUtil.validateCpfNumber. Blank is for empty input,
     * length is for any length other than 11, and invalid is for non-digits, repeated digits or
     * wrong check digits.
     */
    CARD_CPF_NUMBER_IS_INVALID(CardErrorResIds.CARD_CPF_NUMBER_IS_INVALID),
    CARD_CPF_NUMBER_LENGTH_IS_INVALID(CardErrorResIds.CARD_CPF_NUMBER_LENGTH_IS_INVALID),
    CARD_CPF_NUMBER_IS_BLANK(CardErrorResIds.CARD_CPF_NUMBER_IS_BLANK),
    CARD_NUMBER_IS_INVALID_FOR_BRZ_INSTALLMENT(CardErrorResIds.CARD_NUMBER_IS_INVALID_FOR_BRZ_INSTALLMENT)
    ;

    /**
     * Resource id given at declaration and fixed per constant.
     */
    private int errorStrResId;

    CardFieldValidationErrorTypeEnum(int errorStrResId){
        this.errorStrResId = errorStrResId;
    }

    public int getErrorStrResId() {
        return errorStrResId;
    }
}
