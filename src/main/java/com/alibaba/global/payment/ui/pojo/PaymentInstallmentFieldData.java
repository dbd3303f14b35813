/*
 * Describes an installment selection field. It holds a list title, a commit key, the plan options,
 * a mode string, simulation text, the summary of the current selection and the selected id. Every
 * field is marked Nullable, so consumers check for null before use. Each option carries plan text,
 * an amount, a description, a plan id and an optional promotion with text and an icon.
 */
package com.alibaba.global.payment.ui.pojo;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PaymentInstallmentFieldData implements Serializable {

    // 分期方案列表标题
    @JSONField(name = "installmentListTitle")
    @Nullable
    public String installmentListTitle;

    // 分期方案列表 Key
    @JSONField(name = "commitKey")
    @Nullable
    public String commitKey;

    // 分期方案列表
    @JSONField(name = "installments")
    @Nullable
    public List<Installment> installments;

    // 分期方案列表模式
    @JSONField(name = "mode")
    @Nullable
    public String mode;

    // 模拟器提示信息
    @JSONField(name = "simulationDescription")
    @Nullable
    public String simulationDescription;

    /**
     * Title, hint and value text for the selection row.
     */
    @JSONField(name = "selectInstallment")
    @Nullable
    public SelectInstallment selectInstallment;


    @JSONField(name = "selectedId")
    @Nullable
    public String selectedId;

    public static class SelectInstallment{
        @JSONField(name = "title")
        @Nullable
        public String title;

        @JSONField(name = "hint")
        @Nullable
        public String hint;

        @JSONField(name = "value")
        @Nullable
        public String value;
    }

    /**
     * A separate class from the top-level Promotion class in this package. This one holds only a
     * text and an icon.
     */
    public static class Promotion implements Serializable{

        // 促销描述
        @JSONField(name = "text")
        @Nullable
        public String text;


        // 促销图标
        @JSONField(name = "icon")
        @Nullable
        public String icon;
    }

    /**
     * Plan and amount are kept as text, and nothing here parses them.
     */
    public static class Installment implements Serializable{
        // 期数
        @JSONField(name = "plan")
        @Nullable
        public String plan;

        // 期数金额
        @JSONField(name = "installmentAmountStr")
        @Nullable
        public String installmentAmountStr;

        // 方案描述
        @JSONField(name = "description")
        @Nullable
        public String description;

        // 方案 ID
        @JSONField(name = "planId")
        @Nullable
        public String planId;

        // 所选分期方案的优惠
        @JSONField(name = "promotion")
        @Nullable
        public Promotion promotion;
    }
}
