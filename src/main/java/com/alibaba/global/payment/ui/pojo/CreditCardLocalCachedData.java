package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/**
 * What the buyer typed into the add-card form, kept while the page lives so the form can be
 * filled again (and the field that had the focus focused again) after the page is rebuilt.
 */
public class CreditCardLocalCachedData implements Serializable {
    public String cardNo;
    public String cardHolderName;
    public String cardCountry;
    public String expireDate;
    public String cvv2;
    public String cpf;
    /**
     * Starts checked, so a form never cached keeps card saving on.
     */
    public boolean isSaveCardChecked = true;
    /**
     * NONE, not null, means that no field had the focus.
     */
    public CardFocusKey cardFocusKey = CardFocusKey.NONE;

    /** The form field that had the focus. */
    public enum CardFocusKey {
        NONE, NO, NAME, EXPIRE_DATE, CVV, CPF
    }
}
