/*
 * Serializable state of the promo code row: the code, an availability flag and display texts. The
 * strings are nullable, and isAvailable defaults to false.
 */
package com.welteria.module.placeorder.biz.components.promo_code.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PromoCode implements Serializable {
    @Nullable
    public String promoCode;
    public boolean isAvailable;
    @Nullable
    public String defaultText;
    @Nullable
    public String content;
    @Nullable
    public String btnText;
}
