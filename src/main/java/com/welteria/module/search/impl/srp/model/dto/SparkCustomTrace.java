/*
 * Holds custom trace fields: one fastjson JSONObject and one raw, untyped HashMap.
 */
package com.welteria.module.search.impl.srp.model.dto;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class SparkCustomTrace {
    public JSONObject searchToDetailAb;
    public HashMap Search_Engine_Call;
}
