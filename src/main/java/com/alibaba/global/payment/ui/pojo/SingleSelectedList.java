/*
 * Holds a single-choice list parsed by fastjson: a title, two size values, a tip, the items and
 * the id of the chosen one, each in a public field mapped to the JSON key of the same name.
 * getSelectedTitle finds the chosen item's title by matching selectedId against each item's id.
 */
package com.alibaba.global.payment.ui.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 单选列表结构体
 */

public class SingleSelectedList implements Serializable {

    /**
     * A fixed serial version keeps serialized copies readable while the field set is unchanged.
     */
    private static final long serialVersionUID = -7314901359613110312L;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "rowSize")
    public int rowSize;

    @JSONField(name = "maxSize")
    public int maxSize;

    /**
     * getSelectedTitle matches this against Item.id, and nothing here checks that it names an
     * existing item.
     */
    @JSONField(name = "selectedId")
    public String selectedId;

    @JSONField(name = "tip")
    public String tip;

    @JSONField(name = "selectItemList")
    public List<Item> selectItemList;



    /**
     * One option in the list. The disable and showTitle fields are primitive, so they stay false
     * when JSON leaves them out.
     */
    public static class Item implements Serializable {

        private static final long serialVersionUID = -6642429846366221642L;

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "disable")
        public boolean disable;

        /**
         * 禁用时的提示
         */
        @JSONField(name = "disableTip")
        public String disableTip;

        /**
         * 是否让title显示
         */
        @JSONField(name = "showTitle")
        public boolean showTitle;
    }

    /**
     * 获取选中项的title
     */
    @JSONField(serialize = false, deserialize = false)
    public String getSelectedTitle() {
        // Returns null when selectedId is null or empty, when the list is null or empty, or when
        // no item matches. Null items are skipped, and if two items share the id the first one's
        // title wins. For example, selectedId "b" over items "a" and "b" gives the second item's
        // title. The JSONField flags keep this getter out of JSON.
        String selectedTitle = null;
        if (!TextUtils.isEmpty(selectedId) && selectItemList != null && !selectItemList.isEmpty()) {
            for (Item item : selectItemList) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.id, selectedId)) {
                    return item.title;
                }
            }
        }
        return selectedTitle;
    }
}
