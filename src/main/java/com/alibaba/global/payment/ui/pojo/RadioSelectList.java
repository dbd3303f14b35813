/*
 * Holds a radio list with a title, its items, the selected id and a commit key, and can look up
 * the title of the selected item.
 */
package com.alibaba.global.payment.ui.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RadioSelectList implements Serializable {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "selectItemList")
    public List<Item> selectItemList;

    @JSONField(name = "selectedId")
    public String selectedId;

    @JSONField(name = "commitKey")
    public String commitKey;

    /**
     * Scans the items in order and returns the title of the first item whose id equals selectedId,
     * skipping null items. An empty selectedId, an empty list or no match returns null. Example:
     * with selectedId "b" and item ids a, b, b, it returns the first b's title.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getSelectedTitle() {
        if (!TextUtils.isEmpty(selectedId)) {
            if (selectItemList != null && !selectItemList.isEmpty()) {
                for (Item item : selectItemList) {
                    if (item == null) continue;
                    if (TextUtils.equals(item.id, selectedId)) {
                        return item.title;
                    }
                }
            }
        }
        return null;
    }

    // -------  数据结构类  ------------//
    public static class Item implements Serializable {

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "title")
        public String title;

        /**
         * A primitive, so it stays false when the key is missing from the JSON.
         */
        @JSONField(name = "disable")
        public boolean disable;

        @JSONField(name = "disableTip")
        public String disableTip;

        @JSONField(name = "icon")
        public String icon;
    }
}
