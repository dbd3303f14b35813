/*
 * Describes a select input with a title, description, commit key, the chosen id, its options, and
 * format, hint, label and empty-message text. Each option is a SelectItem whose toString returns
 * its title, so any view that shows objects through toString displays the title.
 */
package com.alibaba.global.payment.ui.pojo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SelectInputFieldData implements Serializable {

    @JSONField(name = "title")
    @Nullable
    public String title;

    @JSONField(name = "description")
    @Nullable
    public String description;

    @JSONField(name = "commitKey")
    @Nullable
    public String commitKey;

    @JSONField(name = "selectId")
    @Nullable
    public String selectId;

    @JSONField(name = "selectList")
    @Nullable
    public List<SelectItem> selectList;

    @JSONField(name = "format")
    @Nullable
    public String format;

    @JSONField(name = "hint")
    @Nullable
    public String hint;

    @JSONField(name = "selectLabel")
    @Nullable
    public String selectLabel;

    @JSONField(name = "emptyMsg")
    @Nullable
    public String emptyMsg;

    public static class SelectItem implements Serializable {

        @JSONField(name = "icon")
        @Nullable
        public String icon;

        @JSONField(name = "id")
        @Nullable
        public String id;

        @JSONField(name = "title")
        @Nullable
        public String title;

        @JSONField(name = "subTitle")
        @Nullable
        public String subTitle;

        @JSONField(name = "value")
        @Nullable
        public String value;

        @NonNull
        @Override
        public String toString() {
            // Example: an item with title "Option A" and value "v1" prints as "Option A".
            return title;
        }
    }
}
