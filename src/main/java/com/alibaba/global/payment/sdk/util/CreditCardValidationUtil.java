/*
 * Gathers card validation data and a CPF number checker. Static tables map brands to their
 * CardPatterns prefix patterns and list brand rules, and two permissive patterns accept expiry
 * fields of 1 to 128 characters. CardBrandItem pairs a brand name with its currencies.
 * validateCpfNumber checks a CPF number's format and two check digits and returns a
 * CardFieldValidationErrorTypeEnum.
 */
package com.alibaba.global.payment.sdk.util;

import android.text.TextUtils;

import app.lib.payment.core.common.validation.CardPatterns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 信用卡合法性验证
 *
 */
public class CreditCardValidationUtil {
    // expiry month
    public final static Pattern EXPIRY_MONTH_PATTERN = Pattern.compile("^.{1,128}$");
    // expiry year
    public final static Pattern EXPIRY_YEAR_PATTERN = Pattern.compile("^.{1,128}$");
    // card brand-regExpress
    public final static HashMap<CardTypeEnum,String> CARD_BRAND_REGEXPRESS = new HashMap<CardTypeEnum,String>(){{
        // Every brand except INVALID maps to the same CardPatterns pattern that its CardTypeEnum
        // constant holds as startRegExpress.
        put(CardTypeEnum.VISA, CardPatterns.visaPattern);
        put(CardTypeEnum.MASTERCARD, CardPatterns.mastercardPattern);
        put(CardTypeEnum.AMEX, CardPatterns.amexPattern);
        put(CardTypeEnum.MAESTRO, CardPatterns.maestroPattern);
        put(CardTypeEnum.JCB, CardPatterns.jcbPattern);
        put(CardTypeEnum.DINERS, CardPatterns.dinersPattern);
        put(CardTypeEnum.DISCOVER, CardPatterns.discoverPattern);
        put(CardTypeEnum.MIR,CardPatterns.mirPattern);
        put(CardTypeEnum.HIPERCARD, CardPatterns.hipercardPattern);
        put(CardTypeEnum.ELO, CardPatterns.eloPattern);
        put(CardTypeEnum.TROY, CardPatterns.troyPattern);
    }};

    // 判断卡号用
    public static class CardBrandRule {
        public CardBrandRule(CardTypeEnum cardTypeEnum, String startRegExpress) {

        }
    }

    // 卡类型校验规则
    protected static final ArrayList<CardBrandRule> BRAND_RULES = new ArrayList<CardBrandRule>(){{
        add(new CardBrandRule(CardTypeEnum.MASTERCARD, CardPatterns.mastercardPattern));
        add(new CardBrandRule(CardTypeEnum.AMEX, CardPatterns.amexPattern));
        add(new CardBrandRule(CardTypeEnum.JCB, CardPatterns.jcbPattern));
        add(new CardBrandRule(CardTypeEnum.DINERS, CardPatterns.dinersPattern));
        add(new CardBrandRule(CardTypeEnum.DISCOVER,CardPatterns.discoverPattern));
        add(new CardBrandRule(CardTypeEnum.MIR, CardPatterns.mirPattern));
        add(new CardBrandRule(CardTypeEnum.HIPERCARD, CardPatterns.hipercardPattern));
        add(new CardBrandRule(CardTypeEnum.ELO, CardPatterns.eloPattern));
        add(new CardBrandRule(CardTypeEnum.TROY, CardPatterns.troyPattern));
        add(new CardBrandRule(CardTypeEnum.VISA, CardPatterns.visaPattern));
        add(new CardBrandRule(CardTypeEnum.MAESTRO, CardPatterns.maestroPattern));
    }};

    /**
     * A Serializable brand name plus currency list; the list stays null until setCurrencyList is
     * called.
     */
    public static class CardBrandItem implements Serializable {
        private String cardBrand;
        private ArrayList<String> currencyList;

        public CardBrandItem(String cardBrand){
            this.cardBrand = cardBrand;
        }

        public String getCardBrand() {
            return cardBrand;
        }

        public ArrayList<String> getCurrencyList() {
            return currencyList;
        }

        public void setCardBrand(String cardBrand) {
            this.cardBrand = cardBrand;
        }

        public void setCurrencyList(ArrayList<String> currencyList) {
            this.currencyList = currencyList;
        }
    }

    /**
     * Eleven-digit strings of one repeated digit. Each of these passes the check-digit arithmetic
     * below, so they must be rejected by lookup first.
     */
    public static final ArrayList<String> invalidCpfNumbers;

    static {
        invalidCpfNumbers = new ArrayList<String>();
        invalidCpfNumbers.add("00000000000");
        invalidCpfNumbers.add("11111111111");
        invalidCpfNumbers.add("22222222222");
        invalidCpfNumbers.add("33333333333");
        invalidCpfNumbers.add("44444444444");
        invalidCpfNumbers.add("55555555555");
        invalidCpfNumbers.add("66666666666");
        invalidCpfNumbers.add("77777777777");
        invalidCpfNumbers.add("88888888888");
        invalidCpfNumbers.add("99999999999");
    }

    /**
     * Checks run in order: empty or null gives BLANK, any non-digit gives INVALID, any length but
     * 11 gives LENGTH_IS_INVALID, and a repeated-digit string gives INVALID. Only after these are
     * the check digits computed.
     */
    public static CardFieldValidationErrorTypeEnum validateCpfNumber(String cpf){
        if(TextUtils.isEmpty(cpf)){
            return CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_IS_BLANK;
        }
        if(!TextUtils.isDigitsOnly(cpf)){
            return CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_IS_INVALID;
        }
        if(cpf.length() > 0 && cpf.length() != 11){
            return CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_LENGTH_IS_INVALID;
        }
        if(invalidCpfNumbers.contains(cpf)){
            return CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_IS_INVALID;
        }

        // 实际的验证规则
        int[] weight = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // First check digit: digits 1 to 9 are weighted 1 to 9 and summed, then taken mod 11 and
        // mod 10, so a remainder of 10 becomes 0. For 11144477735 the sum is 234, and 234 mod 11
        // is 3, so vd1 is 3.
        int sum = 0;
        int vd1 = 0;
        int vd2 = 0;
        for (int i = 0; i < 9; i++) {
            sum += Integer.parseInt(String.valueOf(cpf.charAt(i))) * weight[i];
        }
        vd1 = sum % 11 % 10;
        // Second check digit: digits 2 to 9 are weighted 1 to 8, and vd1 is added with weight 9.
        // For the same number that is 198 plus 27, or 225, and 225 mod 11 is 5, so vd2 is 5.
        sum = 0;
        for (int i = 1; i < 9; i++) {
            sum += Integer.parseInt(String.valueOf(cpf.charAt(i))) * weight[i - 1];
        }
        sum += vd1 * weight[8];
        vd2 = sum % 11 % 10;

        // The last two digits must equal the computed pair; 35 matches, so 11144477735 gives
        // SUCCESS.
        int vv1 = Integer.parseInt(String.valueOf(cpf.charAt(9)));
        int vv2 = Integer.parseInt(String.valueOf(cpf.charAt(10)));

        if(vd1 == vv1 && vd2 == vv2){
            return CardFieldValidationErrorTypeEnum.SUCCESS;
        } else {
            return CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_IS_INVALID;
        }
    }
}
