package com.pelbetra.detail.sku.data.model.dto;

/** A SKU's price: the amount, with the discounted price text when the SKU is discounted. */
public class Amount extends com.bralelix.common.apibase.pojo.Amount {
    /**
     * Shares its simple name with the base class, so code using both must qualify one.
     */
    public String discountPrice;
}
