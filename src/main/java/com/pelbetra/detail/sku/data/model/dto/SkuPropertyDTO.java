package com.pelbetra.detail.sku.data.model.dto;

import java.io.Serializable;
import java.util.List;

/** One SKU property (colour, size...) with its values. */
public class SkuPropertyDTO implements Serializable {
    public long skuPropertyId;
    /**
     * Each element must also be Serializable for this object to serialize.
     */
    public String skuPropertyName;
    public boolean hasSizeInfo;
    public List<SkuPropertyValueDTO> skuPropertyValues;
}
