package com.pelbetra.detail.data.model.pojo;

import com.pelbetra.detail.sku.data.model.dto.SKUData;

import java.io.Serializable;

/**
 * The detail answer's bizData: the product, its price, its SKU component and its statistics.
 */
public class ProductUltronDetail implements Serializable {
    public ProductComponent productComponent;
    public PriceComponent priceComponent;
    /**
     * SKUData is Serializable as well, so the whole detail serializes.
     */
    public SKUData skuComponent;
    public StatisticInfoComponent statisticInfoComponent;

    /**
     * The nested types are static, so they serialize without an outer instance.
     */
    public static class ProductComponent implements Serializable {
        public String productId;
        public String subject;
    }

    public static class PriceComponent implements Serializable {
        public String displayPrice;
    }

    public static class StatisticInfoComponent implements Serializable {
        /**
         * Defaults to false when the answer leaves it out.
         */
        public boolean itemWished;
    }
}
