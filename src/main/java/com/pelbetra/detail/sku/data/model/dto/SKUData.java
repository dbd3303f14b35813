package com.pelbetra.detail.sku.data.model.dto;

import java.io.Serializable;
import java.util.List;

/** The skuComponent of the detail answer: the properties, the SKUs and the size chart. */
public class SKUData implements Serializable {
    public boolean isSPU;
    public String sizeInfoUrl;
    /**
     * Nothing here initialises these lists, so they stay null until set.
     */
    public List<SkuPropertyDTO> propertyList;
    public List<SKUInfoDTO> skuList;
}
