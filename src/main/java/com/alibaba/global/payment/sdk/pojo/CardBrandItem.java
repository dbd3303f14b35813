/*
 * Card brand with a name and an icon; convertToBrandStringList reduces a list of them to their
 * names.
 */
package com.alibaba.global.payment.sdk.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带有icon的卡支持品牌
 */
public class CardBrandItem implements Serializable {
    private static final long serialVersionUID = 6965377839471917550L;
    /**
     * icon卡品牌的图标.
     */
    @JSONField(name = "icon")
    public String icon;
    /**
     * name 卡品牌名字.
     */
    @JSONField(name = "name")
    public String name;


    /**
     * Keeps order and duplicates, and skips null items and empty names. It returns null for null
     * or empty input and also when no name survives: [null, {name:""}] gives null, while
     * [{name:"VISA"}, null] gives ["VISA"].
     */
    public static ArrayList<String> convertToBrandStringList(List<CardBrandItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        ArrayList<String> brandStringList = null;
        for (CardBrandItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.name)) {
                if (brandStringList == null) {
                    brandStringList = new ArrayList<>(items.size());
                }
                brandStringList.add(item.name);
            }
        }
        return brandStringList;
    }
}
