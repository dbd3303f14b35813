/*
 * Serializable bean for one sub payment method. It holds currency change data, min and max limit
 * maps keyed by string, availability and an extension map, and getLogoUrl reads the icon from that
 * map.
 */
package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SubPaymentMethodItem implements Serializable {
    public boolean needChangeCurrency;
    public String changedCurrency;
    public String channelRate;
    public String changedAmount;
    public String changedAmtStr;
    public ArrayList<String> currencyList;
    public ArrayList<String> requiredList;
    public String paymentMethodName;
    public String paymentGateway;
    public String payPromotionId;
    public String payChannelEchoExtAttribute;
    public HashMap<String, String> maxLimitAmtMap;
    public HashMap<String, String> minLimitAmtMap;
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean available;
    public String errorMessage;
    public ChannelFeeDataInfo channelFeeDTO;

    public HashMap<String, String> extAttributes;

    public static final String SUB_PAYMENT_METHOD_ICON = "subPaymentIcon";

    /**
     * Gives "" when extAttributes is null but null when the map lacks the subPaymentIcon key.
     */
    public String getLogoUrl() {
        if(extAttributes != null) {
            return extAttributes.get(SUB_PAYMENT_METHOD_ICON);
        }
        return "";
    }
}
