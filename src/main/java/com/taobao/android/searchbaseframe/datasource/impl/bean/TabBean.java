package com.taobao.android.searchbaseframe.datasource.impl.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a result page: its text, the tab parameter it searches with, or the URL of a web tab.
 */
public class TabBean {
    public String showText;
    public String param;
    public String bizName;
    public String type;
    public String url;
    public boolean isSelected;
    /** "text" or "img"; an image tab shows activeImage when selected, normalImage otherwise. */
    public String showType;
    public String activeImage;
    public String normalImage;

    /**
     * A single selected tab with no parameter, for results that name no tabs.
     */
    public static List<TabBean> createDefaultTabs() {
        List<TabBean> tabs = new ArrayList<>();
        TabBean tab = new TabBean();
        tab.showText = "";
        tab.param = "";
        tab.bizName = "default";
        tab.type = "native";
        tab.isSelected = true;
        tabs.add(tab);
        return tabs;
    }

    public static List<TabBean> fromJson(JSONArray array) {
        List<TabBean> tabs = new ArrayList<>();
        if (array == null) {
            return tabs;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object == null) {
                continue;
            }
            TabBean tab = new TabBean();
            tab.showText = object.getString("showText");
            tab.param = object.getString("param");
            tab.bizName = object.getString("bizName");
            tab.type = object.getString("type");
            tab.url = object.getString("url");
            tab.isSelected = object.getBooleanValue("isSelected");
            tab.showType = object.getString("showType");
            tab.activeImage = object.getString("activeImage");
            tab.normalImage = object.getString("normalImage");
            tabs.add(tab);
        }
        return tabs;
    }
}
