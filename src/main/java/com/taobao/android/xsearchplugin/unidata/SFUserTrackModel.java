package com.taobao.android.xsearchplugin.unidata;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking values of one item hit: spm, scm, pvid, its utLogMap and extra top-level params.
 */
public class SFUserTrackModel {
    private String spm;
    private String scm;
    private String pvid;
    /**
     * utLogMap is never null. It starts empty and a null set becomes an empty map, so
     * addUtLogMapKV needs no check.
     */
    private JSONObject utLogMap = new JSONObject();
    private final Map<String, String> extraTopParams = new HashMap<>();

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public JSONObject getUtLogMap() {
        return utLogMap;
    }

    public void setUtLogMap(JSONObject utLogMap) {
        this.utLogMap = utLogMap == null ? new JSONObject() : utLogMap;
    }

    public void addUtLogMapKV(String key, Object value) {
        utLogMap.put(key, value);
    }

    /**
     * This returns the field itself, so changes made by callers show up in this model.
     */
    public Map<String, String> getExtraTopParams() {
        return extraTopParams;
    }

    public void putExtraTopParam(String key, String value) {
        extraTopParams.put(key, value);
    }
}
