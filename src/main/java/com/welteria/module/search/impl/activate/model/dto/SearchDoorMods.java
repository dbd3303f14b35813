/*
 * Holds two optional fastjson module objects that stay null until assigned.
 */
package com.welteria.module.search.impl.activate.model.dto;

import com.alibaba.fastjson.JSONObject;

public class SearchDoorMods {
    public JSONObject oneStepDirect;
    public JSONObject asQueryList;
}
