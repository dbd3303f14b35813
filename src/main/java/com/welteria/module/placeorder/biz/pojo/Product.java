/*
 * One product line used in goods lists and address groups: title, image, sku, ids, quantity,
 * flags, prices and tag containers. Almost every field is nullable.
 */
package com.welteria.module.placeorder.biz.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class Product implements Serializable{
    @Nullable
    public String title;
    @Nullable
    public String img;
    @Nullable
    public Sku sku;
    @Nullable
    public String itemId;
    @Nullable
    public String skuId;
    /**
     * Kept as text, so it must be parsed before any arithmetic.
     */
    @Nullable
    public String quantity;
    @Nullable
    public String cartId;
    /**
     * Primitive flags default to false when the JSON leaves them out.
     */
    public boolean valid;
    public boolean restriction;
    /**
     * Per-product prices, keyed as described in ProductPriceContainer.
     */
    @Nullable
    public ProductPriceContainer prices;
    @Nullable
    public String status;
    @Nullable
    public String operationType;
    @Nullable
    public String invalidText;
    @Nullable
    public String itemUrl;
    @Nullable
    public String sellerId;
    @Nullable
    public String bgColor;
    @Nullable
    /**
     * FDS 标签容器信息
     */
    public TagContainer iconTagContainer;
    @Nullable
    public TagContainer textTagContainer;
    @Nullable
    public String bottomRightIconUrl;
}
