/*
 * Serializable shipping-option entry with a name, a freight cost and a delivery date text, all
 * nullable strings marked with javax.annotation's Nullable.
 */
package com.welteria.module.placeorder.biz.components.shipping_option.data;

import java.io.Serializable;

import javax.annotation.Nullable;

public class DeliveryInfo implements Serializable {
    /**名称*/
    @Nullable
    public String displayName;
    /**运费*/
    @Nullable
    public String freightCost;
    /**物流描述*/
    @Nullable
    public String deliveryDateText;
}
