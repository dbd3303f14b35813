package com.pelbetra.detail.sku.data.model.dto;

import java.io.Serializable;

/** One SKU: its property value ids ("1,2"), stock and price, and its activity price if any. */
public class SKUInfoDTO implements Serializable {
    public long skuId;
    public String skuAttr;
    public String skuImage;
    /**
     * Comma-separated property value ids, for example "1,2".
     */
    public String skuPropertyIds;
    public String stockExtraInfo;
    /**
     * Defaults to 0 when absent.
     */
    public int skuStock;
    public Amount skuAmount;
    public boolean isActivityProduct;
    /**
     * Null unless the answer supplies it.
     */
    public SkuActivityPriceVO skuActivityPriceVO;

    public static class SkuActivityPriceVO implements Serializable {
        public String skuSoldQuantity;
        public Amount skuActivityAmount;
    }
}
