package app.shared.payment.core.sdk;

import com.welteria.welteria.R;

/** Texts of the card checks' errors. */
public final class CardErrorResIds {
    /**
     * Field names differ from the resource names; go by the R name on the right when looking one
     * up.
     */
    public static final int CARD_CPF_NUMBER_IS_BLANK = R.string.pay_card_cpf_number_blank;
    public static final int CARD_CPF_NUMBER_IS_INVALID = R.string.pay_card_cpf_number_invalid;
    public static final int CARD_CPF_NUMBER_LENGTH_IS_INVALID = R.string.pay_card_cpf_number_length_invalid;
    public static final int CARD_EXPIRY_DATE_IS_INVALID = R.string.pay_card_expiry_date_invalid;
    public static final int CARD_EXPIRY_MONTH_IS_EMPTY = R.string.pay_card_expiry_month_empty;
    /**
     * Despite "scope" and "length" in its name, it points at the plain expiry-month-invalid text.
     */
    public static final int CARD_EXPIRY_MONTH_SCOPE_LENGTH_IS_INVALID = R.string.pay_card_expiry_month_invalid;
    public static final int CARD_EXPIRY_YEAR_IS_EMPTY = R.string.pay_card_expiry_year_empty;
    public static final int CARD_EXPIRY_YEAR_LENGTH_IS_INVALID = R.string.pay_card_expiry_year_length_invalid;
    public static final int CARD_EXPIRY_YEAR_NO_LESS_THAN_CURRENT_YEAR = R.string.pay_card_expiry_year_less_than_current;
    public static final int CARD_HOLDER_NAME_IS_INVALID = R.string.pay_card_holder_name_invalid;
    public static final int CARD_NUMBER_IS_EMPTY = R.string.pay_card_number_empty;
    public static final int CARD_NUMBER_IS_INVALID = R.string.pay_card_number_invalid;
    public static final int CARD_NUMBER_IS_INVALID_FOR_BRZ_INSTALLMENT = R.string.pay_card_number_invalid_for_installment;
    public static final int CARD_NUMBER_IS_NOT_SUPPORT = R.string.pay_card_number_not_support;
    /**
     * Same string as CARD_NUMBER_SUPPORT_CURRENCY_NOT_MATCH below, so both codes show identical
     * text.
     */
    public static final int CARD_NUMBER_IS_NOT_SUPPORT_CURRENT_CURRENCY = R.string.pay_card_currency_not_match;
    public static final int CARD_NUMBER_LENGTH_IS_INVALID = R.string.pay_card_number_length_invalid;
    public static final int CARD_NUMBER_SUPPORT_CURRENCY_NOT_MATCH = R.string.pay_card_currency_not_match;
    public static final int CARD_SECURITY_CODE_IS_INVALID = R.string.pay_card_security_code_invalid;
    /**
     * Codes of three and four digits have separate texts.
     */
    public static final int CARD_SECURITY_CODE_LEN_3_IS_INVALID = R.string.pay_card_security_code_len_3invalid;
    public static final int CARD_SECURITY_CODE_LEN_4_IS_INVALID = R.string.pay_card_security_code_len_4invalid;
}
