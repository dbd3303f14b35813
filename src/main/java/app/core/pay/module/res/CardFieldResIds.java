package app.core.pay.module.res;

import com.welteria.welteria.R;

/** Texts of the card form's checks and hints. */
public final class CardFieldResIds {
    /**
     * These are R.string ids, not text; resolve them with getString or a setter that takes a
     * resource id.
     */
    public static final int cardCpfNumberBlank = R.string.pay_card_cpf_number_blank;
    public static final int cardCpfNumberInvalid = R.string.pay_card_cpf_number_invalid;
    public static final int cardCpfNumberLengthInvalid = R.string.pay_card_cpf_number_length_invalid;
    public static final int cardCurrencyNotMatch = R.string.pay_card_currency_not_match;
    public static final int cardCvvInputTips = R.string.pay_card_cvv_input_tips;
    public static final int cardExpireDateInputTips = R.string.pay_card_expire_date_input_tips;
    public static final int cardExpiryDateExceedLimit = R.string.pay_card_expiry_date_exceed_limit;
    public static final int cardExpiryDateInvalid = R.string.pay_card_expiry_date_invalid;
    /**
     * Expiry month and year each have their own empty and invalid texts.
     */
    public static final int cardExpiryMonthEmpty = R.string.pay_card_expiry_month_empty;
    public static final int cardExpiryMonthInvalid = R.string.pay_card_expiry_month_invalid;
    public static final int cardExpiryYearEmpty = R.string.pay_card_expiry_year_empty;
    public static final int cardExpiryYearLengthInvalid = R.string.pay_card_expiry_year_length_invalid;
    public static final int cardExpiryYearLessThanCurrent = R.string.pay_card_expiry_year_less_than_current;
    public static final int cardHolderNameTips = R.string.pay_card_holder_name_tips;
    public static final int cardNumberEmpty = R.string.pay_card_number_empty;
    public static final int cardNumberInputTips = R.string.pay_card_number_input_tips;
    public static final int cardNumberInvalid = R.string.pay_card_number_invalid;
    public static final int cardNumberLengthInvalid = R.string.pay_card_number_length_invalid;
    public static final int cardNumberNotSupport = R.string.pay_card_number_not_support;
    public static final int cardSecurityCodeInvalid = R.string.pay_card_security_code_invalid;
    /**
     * The resource names read "len_3invalid" and "len_4invalid"; the field names add the
     * separator.
     */
    public static final int cardSecurityCodeLen3Invalid = R.string.pay_card_security_code_len_3invalid;
    public static final int cardSecurityCodeLen4Invalid = R.string.pay_card_security_code_len_4invalid;
}
