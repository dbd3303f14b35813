/*
 * Describes a selectable list with a title, commit key, description, agreement text and the
 * selected id. Each item has an id, title, description, icon, a disabled flag with a tip, and
 * lists of colored tags and detail titles. Unlike RadioSelectList, this class has no lookup
 * method, so finding the selected item is left to the caller.
 */
package com.alibaba.global.payment.ui.pojo;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RichSelectListFieldData implements Serializable {

    // 列表标题
    @JSONField(name = "title")
    @Nullable
    public String title;

    // 列表 Key
    @JSONField(name = "commitKey")
    @Nullable
    public String commitKey;

    // 列表描述信息
    @JSONField(name = "description")
    @Nullable
    public String description;

    // 选项列表
    @JSONField(name = "selectItemList")
    @Nullable
    public List<Item> selectItemList;

    /**
     * Holds an id from selectItemList. Nothing here checks that such an item exists.
     */
    @JSONField(name = "selectedId")
    @Nullable
    public String selectedId;

    @JSONField(name = "agreement")
    @Nullable
    public String agreement;

    public static class Item implements Serializable{

        @JSONField(name = "id")
        @Nullable
        public String id;

        @JSONField(name = "title")
        @Nullable
        public String title;

        // 描述
        @JSONField(name = "description")
        @Nullable
        public String description;

        @JSONField(name = "icon")
        @Nullable
        public String icon;

        /**
         * A primitive, so a missing key leaves it false rather than null.
         */
        @JSONField(name = "disable")
        @Nullable
        public boolean disable;

        @JSONField(name = "disableTip")
        @Nullable
        public String disableTip;

        // 标签
        @JSONField(name = "tags")
        @Nullable
        public java.util.List<Tag> tags;

        // 详细内容
        @JSONField(name = "details")
        @Nullable
        public java.util.List<Detail> details;
    }

    /**
     * Holds text, background color and text color as raw strings. It is a separate class from
     * InstallmentPlan.Tag, which has the same three fields.
     */
    public static class Tag implements Serializable {
        // 标签文案
        @JSONField(name = "text")
        @Nullable
        public String text;

        // 标签背景色
        @JSONField(name = "bgColor")
        @Nullable
        public String bgColor;

        // 标签文字色
        @JSONField(name = "textColor")
        @Nullable
        public String textColor;

    }

    /**
     * Holds a single title line.
     */
    public static class Detail implements Serializable {

        @JSONField(name = "title")
        @Nullable
        public String title;
    }
}
