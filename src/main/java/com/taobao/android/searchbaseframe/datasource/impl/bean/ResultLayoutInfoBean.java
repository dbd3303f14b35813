package com.taobao.android.searchbaseframe.datasource.impl.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A result's "layoutInfo": which modules go into which header or footer slot, by module name.
 */
public class ResultLayoutInfoBean {
    public List<String> foldHeaders = new ArrayList<>();
    public List<String> halfStickyHeaders = new ArrayList<>();
    public List<String> stickyHeaders = new ArrayList<>();
    public List<String> sceneHeaders = new ArrayList<>();
    public List<String> listHeaders = new ArrayList<>();
    public List<String> listFooters = new ArrayList<>();

    /**
     * Never returns null. A null object gives a bean with all six lists empty, and a missing key
     * leaves only its own list empty.
     */
    public static ResultLayoutInfoBean fromJson(JSONObject object) {
        ResultLayoutInfoBean bean = new ResultLayoutInfoBean();
        if (object == null) {
            return bean;
        }
        read(object.getJSONArray("foldHeaders"), bean.foldHeaders);
        read(object.getJSONArray("halfStickyHeaders"), bean.halfStickyHeaders);
        read(object.getJSONArray("stickyHeaders"), bean.stickyHeaders);
        read(object.getJSONArray("sceneHeaders"), bean.sceneHeaders);
        read(object.getJSONArray("listHeaders"), bean.listHeaders);
        read(object.getJSONArray("listFooters"), bean.listFooters);
        return bean;
    }

    /**
     * Appends in array order and keeps duplicates. A null array adds nothing; a null element is
     * added as null.
     */
    private static void read(JSONArray array, List<String> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            into.add(array.getString(i));
        }
    }
}
