/*
 * Models one installment plan: its tenor, the amount per term with and without a currency symbol,
 * the min and max amounts, the rates, and lists of display tags and detail lines. Amounts and
 * rates are kept as strings, so nothing here does arithmetic on them. Fields without a JSONField
 * annotation are bound by their Java names.
 */
package com.alibaba.global.payment.ui.pojo;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InstallmentPlan implements Serializable {

    /**
     * Returns the public planId field declared further down.
     */
    public String getPlanId() {
        return planId;
    }

    // 期数
    public int tenor;

    // 期数金额
    public String tenorAmt;

    // 含货币符号的期数金额
    public String tenorAmtWithCurrency;

    // 币种
    public String currency;

    // 描述
    public String description;

    // 图标
    public String icon;

    // 标签
    public java.util.List<Tag> tags;

    // 详细信息
    public java.util.List<Detail> details;

    // 最小金额
    public String minAmt;

    // 最大金额
    public String maxAmt;

    // 客户利率
    public String customerInterestRate;

    // 年化利率
    public String effectiveAnnualRate;

    public static class Detail implements Serializable {
        @JSONField(name = "title")
        @Nullable
        public String title;
    }

    public String planId;

    /**
     * Colors and text are kept as the raw strings received.
     */
    public static class Tag implements Serializable {
        @JSONField(name = "bgColor")
        @Nullable
        public String bgColor;
        @JSONField(name = "text")
        @Nullable
        public String text;
        @JSONField(name = "textColor")
        @Nullable
        public String textColor;
    }
}
