/*
 * Validates the card-entry fields of a payment form and returns an
 * UltronCardFieldValidationErrorTypeEnum code, with SUCCESS when a field passes.
 * validateCardNumber is the main path. It strips spaces and checks that only digits remain, then
 * calls detectCardType, which walks the ordered cardPatterns list. It then checks the supported
 * types, the length and the type's own start pattern, and when the type asks for it, the Luhn sum
 * through passesLuhnCheck, computeLuhnCheckDigit and sumDigits. Expiry date, holder name and
 * security code each have their own static validator, and the security-code rules depend on the
 * card type found by detection.
 */
package com.alibaba.global.payment.ui.utils;

import android.text.TextUtils;

import com.alibaba.global.payment.sdk.util.CardTypeEnum;
import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData;

import app.lib.payment.core.common.validation.CardPatterns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UltronCreditCardValidationUtil {

    /**
     * Accepts any 1 to 128 characters; by default '.' does not match line terminators, so a name
     * containing a newline fails, as does an empty string.
     */
    public static Pattern namePattern = Pattern.compile("^.{1,128}$");

    static {
        // 编译结果未被使用
        Pattern.compile("^.{1,128}$");
    }

    // JCB卡号长度单独处理
    public static int jcbShortLength = 16;
    /**
     * These two values are the only lengths validateCardNumber accepts for JCB, in place of the
     * enum's min/max range used for every other type.
     */
    public static int jcbLongLength = 19;

    /**
     * Looks up a prefix pattern by card type; detectCardType matches against the ordered
     * cardPatterns list instead, so a change to detection order belongs there.
     */
    public static final Map<CardTypeEnum, String> cardStartRegexes = new HashMap<CardTypeEnum, String>() {
        {
            put(CardTypeEnum.VISA, CardPatterns.visaPattern);
            put(CardTypeEnum.MASTERCARD, CardPatterns.mastercardPattern);
            put(CardTypeEnum.AMEX, CardPatterns.amexPattern);
            put(CardTypeEnum.MAESTRO, CardPatterns.maestroPattern);
            put(CardTypeEnum.JCB, CardPatterns.jcbPattern);
            put(CardTypeEnum.DINERS, CardPatterns.dinersPattern);
            put(CardTypeEnum.DISCOVER, CardPatterns.discoverPattern);
            put(CardTypeEnum.MIR, CardPatterns.mirPattern);
            put(CardTypeEnum.HIPERCARD, CardPatterns.unionPayPattern);
            put(CardTypeEnum.ELO, CardPatterns.discoverExtendedPattern);
            put(CardTypeEnum.TROY, CardPatterns.troyPattern);
        }
    };

    /**
     * MAESTRO和VISA的正则冲突，这里用list,按正确的顺序进行判断
     */
    public static final ArrayList<CardPattern> cardPatterns = new ArrayList<CardPattern>() {
        {
            // detectCardType stops at the first full-string match, so list order settles overlaps:
            // VISA comes before MAESTRO, and a number accepted by both patterns is reported as
            // VISA.
            add(new CardPattern(CardTypeEnum.MASTERCARD, CardPatterns.mastercardPattern));
            add(new CardPattern(CardTypeEnum.AMEX, CardPatterns.amexPattern));
            add(new CardPattern(CardTypeEnum.JCB, CardPatterns.jcbPattern));
            add(new CardPattern(CardTypeEnum.DINERS, CardPatterns.dinersPattern));
            add(new CardPattern(CardTypeEnum.DISCOVER, CardPatterns.discoverPattern));
            add(new CardPattern(CardTypeEnum.MIR, CardPatterns.mirPattern));
            add(new CardPattern(CardTypeEnum.HIPERCARD, CardPatterns.unionPayPattern));
            add(new CardPattern(CardTypeEnum.ELO,CardPatterns.discoverExtendedPattern));
            add(new CardPattern(CardTypeEnum.TROY, CardPatterns.troyPattern));
            add(new CardPattern(CardTypeEnum.VISA, CardPatterns.visaPattern));
            // 最后再匹配MAESTRO
            add(new CardPattern(CardTypeEnum.MAESTRO, CardPatterns.maestroPattern));
        }
    };

    /**
     * 计算Luhn校验正需要的checkDigit 计算算法步骤为：
     * 1. 将卡号从右边开始每隔一位乘二，乘二后，如果结果大于10，则将结果除10的余数+1
     *
     * @param numStr 卡号
     * @return Luhn校验码
     */
    public static int computeLuhnCheckDigit(String numStr) {
        //记录卡号Luhn校验和
        int total = 0;
        //记录当前是否乘二
        boolean double2 = false;
        // Walks from the rightmost digit and doubles every second digit, starting with the one to
        // its left; parseInt throws NumberFormatException on a non-digit, so callers must pass
        // digits only. Example '18': 8 adds 8, then 1 doubled adds 2, for a total of 10, remainder
        // 0 and result 0.
        for (int digit, i = numStr.length() - 1; i >= 0; i--) {
            digit = Integer.parseInt(String.valueOf(numStr.charAt(i)));
            digit = double2 ? digit * 2 : digit;
            total += sumDigits(digit);
            double2 = !double2;
        }

        int remainder = total % 10;

        // A zero result means the sum is already a multiple of 10; for example '12' gives 2 + 2 =
        // 4, remainder 4, result 6.
        return remainder > 0 ? 10 - remainder : 0;
    }

    //如果大于10，则将结果除10的余数+1
    public static int sumDigits(int number) {
        // Adds the decimal digits recursively, so 16 becomes 1 + 6 = 7; doubled digits are at most
        // 18, so in Luhn use one level of recursion is enough.
        return number < 10 ? number : sumDigits(number / 10) + number % 10;
    }

    //根据卡号的前缀，识别卡类型
    public static CardTypeEnum detectCardType(String number) {

        CardTypeEnum result = CardTypeEnum.INVALID;
        //卡前缀正则Map为空 或者 传入卡号为空 都为非法参数，返回检验错误
        if (cardStartRegexes == null || number == null) {
            return result;
        }
        // Only ASCII spaces are removed here, while validateCardNumber also strips U+3000 before
        // calling; String.matches needs the whole number to match, not just a prefix.
        String cnoCopy = number.replace(" ", "");
        for (CardPattern cardPattern : cardPatterns) {
            if (cnoCopy.matches(cardPattern.getPattern())) {
                result = cardPattern.getCardType();
                break;
            }
        }
        return result;
    }

    /**
     * 校验卡有效期的有效性
     *
     * @param cardExpiryMonth MM
     * @param cardExpiryYear  yy
     * @param validationData  调用方自定义校验参数
     * @return 有效日期校验错误码
     */
    public static UltronCardFieldValidationErrorTypeEnum validateExpiryDate(String cardExpiryMonth, String cardExpiryYear, CardExpiryDateValidationData validationData) {

        // Both fields must be exactly two digits, so '1' for January is rejected; the month is
        // checked first, so a bad month hides a bad year.
        if (!TextUtils.isDigitsOnly(cardExpiryMonth) || cardExpiryMonth.length() != 2) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_MONTH_SCOPE_LENGTH_IS_INVALID;
        }
        if (!TextUtils.isDigitsOnly(cardExpiryYear) || cardExpiryYear.length() != 2) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_YEAR_LENGTH_IS_INVALID;
        }
        Calendar now = Calendar.getInstance();
        //获取当前的所有日历数据信息，因为Calendar是以0开始的，因此需要将月份加一处理
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowYear = now.get(Calendar.YEAR);
        int limitYear = -1;
        int inputMonth = 0;
        // Values from the caller replace the device clock and turn on the upper limit; all three
        // parses share one try, so a non-numeric value stops the later fields from being read and
        // they keep their defaults.
        if (validationData != null) {
            try {
                if (!TextUtils.isEmpty(validationData.currentMonth)) {
                    nowMonth = Integer.parseInt(validationData.currentMonth);
                }

                if (!TextUtils.isEmpty(validationData.currentYear)) {
                    nowYear = Integer.parseInt(validationData.currentYear);
                }

                if (!TextUtils.isEmpty(validationData.limitYear)) {
                    limitYear = Integer.parseInt(validationData.limitYear);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int inputDate = 0;
        try {
            inputMonth = Integer.parseInt(cardExpiryMonth);
            // Builds a four-digit year from the first two digits of nowYear followed by the two
            // input digits, for example nowYear 2150 and '52' give 2152.
            inputDate = Integer.parseInt(TextUtils.substring("" + nowYear, 0, 2) + cardExpiryYear);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (inputMonth > 12 || inputMonth < 1) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_MONTH_SCOPE_LENGTH_IS_INVALID;
        }

        // In the same year, a month before the current one is expired and the current month still
        // passes; any earlier year fails outright.
        if (nowYear == inputDate) {
            if (inputMonth < nowMonth) {
                return UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_DATE_IS_INVALID;
            }
        } else if (nowYear > inputDate) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_YEAR_NO_LESS_THAN_CURRENT_YEAR;
        }
        // limitYear stays -1 unless the caller supplies it, and it is compared with the four-digit
        // inputDate, so it must be a full year such as 2160; a year equal to the limit passes.
        if (limitYear != -1){
            if(inputDate > limitYear){
                return UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_DATE_IS_EXCEED_LIMIT;
            }
        }

        return UltronCardFieldValidationErrorTypeEnum.SUCCESS;
    }

    //校验Holder Name
    public static UltronCardFieldValidationErrorTypeEnum validateCardHolderName(String cardHolder) {
        if (!namePattern.matcher(cardHolder).matches()) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_HOLDER_FIRST_NAME_IS_INVALID;
        } else {
            return UltronCardFieldValidationErrorTypeEnum.SUCCESS;
        }
    }

    /**
     * 校验卡号有效性
     * 1. 卡号为空，将提示用户输入卡号
     * 2. 卡号有位非数字，将提示用户重新输入
     * 3. 卡号识别不出卡类型，将提示用户该卡不支持
     * 4. 卡类型不在业务线支持的卡类型中，将提示用户该卡不支持
     * 5. 卡号位数非法，将提示用户卡非法
     * 6. 使用 Luhn 算法校验卡号，检验码错误 将提示用户卡号非法
     *
     * @param cardNum 用户输入的卡号
     * @param support 业务线支持的卡类型
     * @return 卡号校验错误码
     */
    public static UltronCardFieldValidationErrorTypeEnum validateCardNumber(String cardNum, ArrayList<String> support) {
        // The checks run in the order listed above, and the first failure is returned.
        if (TextUtils.isEmpty(cardNum)) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_EMPTY;
        }

        //去从卡号格式空格
        String cnoCopy = cardNum.replace(" ", "");
        // Also removes ideographic spaces (U+3000), which full-width input may insert.
        cnoCopy = cnoCopy.replace("\u3000", "");

        //只能包含数字
        if (!android.text.TextUtils.isDigitsOnly(cnoCopy)) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_INVALID;
        }

        CardTypeEnum cardTypeEnum = detectCardType(cnoCopy);
        // A null support list, or a type whose value is null, skips the support check; otherwise
        // the type's value must appear in the list.
        if (CardTypeEnum.INVALID.equals(cardTypeEnum) || (support != null && cardTypeEnum.getValue() != null && !support.contains(cardTypeEnum.getValue()))) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_NOT_SUPPORT;
        } else {
            if (cardTypeEnum.equals(CardTypeEnum.JCB)) {
                // JCB accepts exactly 16 or 19 digits, not the lengths between them.
                if (cnoCopy.length() != jcbShortLength && cnoCopy.length() != jcbLongLength) {
                    return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_INVALID;
                }
            } else {
                //非法长度
                if (cnoCopy.length() < cardTypeEnum.getMinCardNumLen() || cnoCopy.length() > cardTypeEnum.getMaxCardNumLen()) {
                    return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_INVALID;
                }
            }

            //非法开头
            Pattern pattern = Pattern.compile(cardTypeEnum.getStartRegExpress());
            // Re-checks the number against the enum's own start expression, which is compiled on
            // every call and must match the whole string.
            if (!pattern.matcher(cnoCopy).matches()) {
                return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_INVALID;
            }

            //非法check卡号
            if (cardTypeEnum.getNeedCheckMode10() && !passesLuhnCheck(cnoCopy)) {
                return UltronCardFieldValidationErrorTypeEnum.CARD_NUMBER_IS_INVALID;
            }
        }
        // Reached only after every check that applies has passed; types whose getNeedCheckMode10
        // is false skip the Luhn step.
        return UltronCardFieldValidationErrorTypeEnum.SUCCESS;
    }

    /**
     * 安全码校验，校验输入安全码值以及长度是否符合卡类型期望
     * 1. 当卡类型为MAESTRO时，安全码为空或为数字即校验通过
     * 2. 判断不能为空，且必须是数字
     * 3. 当安全码配置为3位时，则校验是否符合安全码长度为3
     * 4. 当安全码配置为4位时，则校验是否符合安全码长度为4
     * 5. 当安全码配置为其它位时，则校验通过
     * 6. 若均不符合以上条件，则返回校验失败
     *
     * @param securityCode 用户输入安全码
     * @param cardTypeEnum 卡类型
     * @return 安全码校验错误码
     */
    public static UltronCardFieldValidationErrorTypeEnum validateSecurityCode(String securityCode, CardTypeEnum cardTypeEnum) {
        // cardTypeEnum must be non-null, because its configured length is read before any other
        // check.
        int securityCodeLen = cardTypeEnum.getSecurityCodeLen();

        //maestro无安全码时允许为空
        if (CardTypeEnum.MAESTRO.equals(cardTypeEnum) && (TextUtils.isEmpty(securityCode) || TextUtils.isDigitsOnly(securityCode))) {
            // MAESTRO accepts an empty code or digits of any length, so its configured length is
            // never applied.
            return UltronCardFieldValidationErrorTypeEnum.SUCCESS;
        }

        // For every other type, an empty or non-digit code fails before any length rule.
        if (TextUtils.isEmpty(securityCode) || !TextUtils.isDigitsOnly(securityCode)) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_SECURITY_CODE_IS_INVALID;
        }

        // Only a configured length of 3 or 4 is enforced; any other configured value accepts a
        // digit string of any length, for example a configured 5 accepts '12'.
        if (securityCodeLen == 3 && securityCode.length() != securityCodeLen) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_SECURITY_CODE_LEN_3_IS_INVALID;
        }

        if (securityCodeLen == 4 && securityCode.length() != securityCodeLen) {
            return UltronCardFieldValidationErrorTypeEnum.CARD_SECURITY_CODE_LEN_4_IS_INVALID;
        }

        return UltronCardFieldValidationErrorTypeEnum.SUCCESS;
    }

    /**
     * Returns true when the digit sum over the whole number, check digit included, is a multiple
     * of 10; the input must be digits only.
     */
    public static boolean passesLuhnCheck(String ccNo) {
        // 如果校验码为0，则通过校验
        return computeLuhnCheckDigit(ccNo) == 0;
    }

    /**
     * Pairs a card type with the regex that detectCardType tests in list order.
     */
    public static class CardPattern {
        public CardTypeEnum cardType;
        public String pattern;

        public CardPattern(CardTypeEnum cardType, String pattern) {
            this.cardType = cardType;
            this.pattern = pattern;
        }

        public CardTypeEnum getCardType() {
            return cardType;
        }

        public String getPattern() {
            return pattern;
        }
    }
}
