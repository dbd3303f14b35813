/*
 * displayPriceKeys gives the display order, and children holds the Price for each key; a key
 * absent from children has no Price.
 */
package com.welteria.module.placeorder.biz.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProductPriceContainer implements Serializable {
    /**
     * 展示 key，用于映射 children 对象
     */
    public List<String> displayPriceKeys;

    /**
     * 子价格对象
     */
    public Map<String, Price> children;
}
