package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** The server's current month and year (MM, yyyy) and the last accepted expiry year, as texts. */
public class CardExpiryDateValidationData implements Serializable {
    public String currentMonth;
    public String currentYear;
    /**
     * Held as text like the other fields here; parse before comparing, and expect null.
     */
    public String limitYear;
}
