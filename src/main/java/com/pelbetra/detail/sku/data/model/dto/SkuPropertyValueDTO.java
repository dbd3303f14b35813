package com.pelbetra.detail.sku.data.model.dto;

import java.io.Serializable;

/** One value of a SKU property. */
public class SkuPropertyValueDTO implements Serializable {
    /**
     * No serialVersionUID is declared, so changing these fields changes the computed one.
     */
    public long propertyValueId;
    public String propertyValueName;
    public String skuColorValue;
    public String skuPropertyImagePath;
    public String skuPropertyTips;
}
