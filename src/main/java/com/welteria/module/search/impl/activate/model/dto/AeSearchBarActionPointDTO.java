/*
 * Describes a search bar action point: query and placeholder text, actions, color, image, trace
 * info, a carousel group and display features.
 */
package com.welteria.module.search.impl.activate.model.dto;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class AeSearchBarActionPointDTO {

    public String searchQuery;

    public String searchAction;

    public CommonTraceInfo traceInfo;

    public String protocolType;

    public String discoverySearchAction;

    public String color;

    public String query;

    public ImageBean image;

    public String placeholder;

    public String commandAction;

    /**
     * Starts as a new DisplayFeature, so highlight reads false instead of throwing until the field
     * is replaced.
     */
    public DisplayFeature displayFeatures = new DisplayFeature();

    public JSONObject carouselGroup;
}
