/*
 * Lists the recognised card brands. Each carries its brand name, a prefix pattern from
 * CardPatterns, the allowed card number length range, a maxDivSpaceLen value, the security code
 * length and whether a mod-10 check applies. parseFromCardBrand maps a brand name string to a
 * constant without regard to case and falls back to INVALID. The getters expose these per-brand
 * limits.
 */
package com.alibaba.global.payment.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.lib.payment.core.common.validation.CardPatterns;

/**
 * 卡类型枚举
 */
public enum CardTypeEnum {
    /**
     * INVALID is the fallback: it has an empty pattern, the length range 0 to 19, a 3-digit
     * security code and needCheckMode10 false.
     */
    INVALID("INVALID","",0,19,4,3,false),
    VISA("VISA", CardPatterns.visaPattern, 13, 19, 4, 3,true),
    MASTERCARD("MASTERCARD", CardPatterns.mastercardPattern, 16, 16, 3, 3,true),
    MAESTRO("MAESTRO", CardPatterns.maestroPattern, 12, 19, 4, 3,true),
    /**
     * AMEX is the only brand with a 4-digit security code, and its number must be exactly 15
     * digits because its minimum and maximum are equal.
     */
    AMEX("AMEX", CardPatterns.amexPattern, 15, 15, 2, 4,true),
    JCB("JCB", CardPatterns.jcbPattern, 16, 19, 4, 3,true),
    DINERS("DINERS", CardPatterns.dinersPattern, 14, 14, 2, 3,true),
    DISCOVER("DISCOVER",CardPatterns.discoverPattern, 16, 16, 3, 3,true),
    MIR("MIR", CardPatterns.mirPattern, 16, 19, 4, 3,true),
    HIPERCARD("HIPERCARD", CardPatterns.hipercardPattern, 16, 16, 3, 3,true),
    ELO("ELO", CardPatterns.eloPattern, 16, 16, 3, 3,true),
    TROY("TROY", CardPatterns.troyPattern, 16, 16, 4, 3,true);

    private String value;
    private String startRegExpress;
    private int minCardNumLen;
    private int maxCardNumLen;
    private int maxDivSpaceLen;
    private int securityCodeLen;
    private boolean needCheckMode10;

    /**
     * Arguments in order: brand name, prefix pattern, minimum and maximum number length,
     * maxDivSpaceLen, security code length, and whether mod-10 applies.
     */
    CardTypeEnum(String value, String startRegExpress, int minCardNumLen, int maxCardNumLen, int maxDivSpaceLen, int securityCodeLen,boolean needCheckMode10){
        this.value = value;
        this.startRegExpress = startRegExpress;
        this.minCardNumLen = minCardNumLen;
        this.maxCardNumLen = maxCardNumLen;
        this.maxDivSpaceLen = maxDivSpaceLen;
        this.securityCodeLen = securityCodeLen;
        this.needCheckMode10 = needCheckMode10;
    }

    /**
     * Compares the upper-cased input with each brand's upper-cased name, so "visa" and "Visa" both
     * give VISA. Empty, null or unknown names give INVALID, and the result is never null.
     */
    public static @NonNull CardTypeEnum parseFromCardBrand(String cardBrand) {
        if(TextUtils.isEmpty(cardBrand)){
            return CardTypeEnum.INVALID;
        } else {
            // 要用英文大小写相关的API
            String value = cardBrand.toUpperCase();
            CardTypeEnum cardType = CardTypeEnum.INVALID;
            if(TextUtils.equals(value, CardTypeEnum.VISA.getValue().toUpperCase())){
                cardType = CardTypeEnum.VISA;
            } else if(TextUtils.equals(value, CardTypeEnum.MASTERCARD.getValue().toUpperCase())){
                cardType = CardTypeEnum.MASTERCARD;
            } else if(TextUtils.equals(value, CardTypeEnum.MAESTRO.getValue().toUpperCase())){
                cardType = CardTypeEnum.MAESTRO;
            } else if(TextUtils.equals(value, CardTypeEnum.AMEX.getValue().toUpperCase())){
                cardType = CardTypeEnum.AMEX;
            } else if(TextUtils.equals(value, CardTypeEnum.JCB.getValue().toUpperCase())){
                cardType = CardTypeEnum.JCB;
            } else if(TextUtils.equals(value, CardTypeEnum.DINERS.getValue().toUpperCase())){
                cardType = CardTypeEnum.DINERS;
            } else if(TextUtils.equals(value, CardTypeEnum.DISCOVER.getValue().toUpperCase())){
                cardType = CardTypeEnum.DISCOVER;
            } else if(TextUtils.equals(value, CardTypeEnum.MIR.getValue().toUpperCase())){
                cardType = CardTypeEnum.MIR;
            } else if(TextUtils.equals(value, CardTypeEnum.HIPERCARD.getValue().toUpperCase())){
                cardType = CardTypeEnum.HIPERCARD;
            } else if(TextUtils.equals(value, CardTypeEnum.ELO.getValue().toUpperCase())){
                cardType = CardTypeEnum.ELO;
            } else if(TextUtils.equals(value, CardTypeEnum.TROY.getValue().toUpperCase())){
                cardType = CardTypeEnum.TROY;
            }
            return cardType;
        }
    }

    public int getMaxCardNumLen() {
        return maxCardNumLen;
    }

    public int getMaxDivSpaceLen() {
        return maxDivSpaceLen;
    }

    public int getMinCardNumLen() {
        return minCardNumLen;
    }

    public boolean getNeedCheckMode10() {
        return needCheckMode10;
    }

    public int getSecurityCodeLen() {
        return securityCodeLen;
    }

    public String getStartRegExpress() {
        return startRegExpress;
    }

    public String getValue() {
        return value;
    }
}
