/*
 * One row of the order summary, split into a title part, a content part and an optional error
 * message. Each part is a nested serializable class, and any of them may be null.
 */
package com.welteria.module.placeorder.biz.components.summary_checkout.data;

import androidx.annotation.Nullable;

import com.welteria.module.placeorder.biz.pojo.CssStyle;

import java.io.Serializable;

/**
 * 订单汇总中的一项
 *
 */
public class SummaryItem implements Serializable {
    // 展示类型
    @Nullable
    public String type;
    @Nullable
    public Title title;
    @Nullable
    public Content content;
    @Nullable
    public ErrorMsg errorMsg;

    /**
     * Title side of the row: text, icon, style and schema, plus a flag for whether it is placed
     * before the value.
     */
    public static class Title implements Serializable {
        @Nullable
        public String title;
        @Nullable
        public String icon;
        @Nullable
        public CssStyle style;
        @Nullable
        public String schema;

        // 标题是否显示在数值信息之前
        public boolean titlePrevious;
        @Nullable
        public String data;
    }

    /**
     * Value side of the row with its own style, separate from the title's, and a VAT text.
     */
    public static class Content implements Serializable {
        @Nullable
        public String content;
        @Nullable
        public CssStyle style;
        @Nullable
        public String vatShowText;
        @Nullable
        public String data;
    }

    /**
     * Non-null only when the row carries an error text.
     */
    public static class ErrorMsg implements Serializable {
        @Nullable
        public String msgText;
    }
}
