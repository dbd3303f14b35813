/*
 * Groups promotion blocks under a title and a title icon. The list comes from the JSON key
 * "promotionBlocksList" and is stored in itemList.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Promotion implements Serializable {

    private static final long serialVersionUID = -7595423589502815067L;

    @JSONField(name = "titleIcon")
    public String titleIcon;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "promotionBlocksList")
    public List<PromotionItem> itemList;
}
