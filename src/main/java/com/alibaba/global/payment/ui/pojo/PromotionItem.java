/*
 * One promotion block: its type, background picture URL, denomination, threshold, validity term
 * and action. All are kept as strings, so amounts and dates are not parsed here.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PromotionItem implements Serializable {

    private static final long serialVersionUID = -2423905309732789710L;
    @JSONField(name = "promotionType")
    public String promotionType;

    @JSONField(name = "backgroundPictureUrl")
    public String backgroundPictureUrl;

    @JSONField(name = "denomination")
    public String denomination;

    @JSONField(name = "threshold")
    public String threshold;

    @JSONField(name = "termOfValidity")
    public String termOfValidity;

    @JSONField(name = "action")
    public String action;
}
