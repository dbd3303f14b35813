/*
 * Maps each card input field to the resource id of its input tip text from CardFieldResIds.
 * getTipsStrResId reads that id back.
 */
package com.alibaba.global.payment.ui.utils;

import app.core.pay.module.res.CardFieldResIds;

public enum CreditCardFieldInputTipsEnum {
    CARD_NUMBER_INPUT_TIPS(CardFieldResIds.cardNumberInputTips),
    CARD_HOLDER_NAME_INPUT_TIPS(CardFieldResIds.cardHolderNameTips),
    CARD_EXPIRE_DATE_INPUT_TIPS(CardFieldResIds.cardExpireDateInputTips),
    CARD_CVV_INPUT_TIPS(CardFieldResIds.cardCvvInputTips),
    ;

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int tipsStrResId;

    CreditCardFieldInputTipsEnum(int tipsStrResId) {
        this.tipsStrResId = tipsStrResId;
    }

    public int getTipsStrResId() {
        return tipsStrResId;
    }
}
