/*
 * Serializable holder for a goods-list section: a title, a view text, the products and two text
 * totals. Every field is nullable, so readers must check each one before use.
 */
package com.welteria.module.placeorder.biz.components.goods_list.data;

import androidx.annotation.Nullable;

import com.welteria.module.placeorder.biz.pojo.Product;

import java.io.Serializable;
import java.util.List;

public class GoodsList implements Serializable {
    @Nullable
    public String title;
    @Nullable
    public String viewText;
    @Nullable
    public List<Product> goodsList;

    @Nullable
    public String subTotal;
    @Nullable
    public String totalAmountText;
}
