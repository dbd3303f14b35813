package com.pelbetra.detail.data.model.pojo;

import com.bralelix.common.apibase.pojo.Amount;

/**
 * A sell price of the price floor: the amount, with the discounted price text and the discount
 * label when the product is discounted.
 */
public class AmountF1 extends Amount {
    /**
     * Both are display texts on top of the inherited amount.
     */
    public String discountPrice;
    public String discount;
}
