/*
 * Holds one node of a search-result component tree: a type string compared against the TYPE_
 * constants, an action string, nested subComponents and trace data. Several constants share one
 * value, so they compare equal and stand for the same component type.
 */
package com.welteria.module.search.impl.srp.model.component;

import h.d.request.trace.TraceData;

import java.util.List;

public class BaseComponent {
    // 直达
    public static final String TYPE_STORE_DIRECT = "officalStore";
    public static final String TYPE_DIVIDER_WIDGET = "sectionWidget";

    //type
    public static final String TYPE_BANNER_TOP = "topBanner";
    public static final String TYPE_BANNER_BIGSALE = "bigSaleBar";
    public static final String TYPE_BANNER_REFINE = "refineBar";
    public static final String TYPE_BANNER_STORE = "officalStore";
    public static final String TYPE_GARAGE_REFINE = "vehicleFilter";
    public static final String TYPE_VIEW_SWITCH_WIDGET = "switchViewModeWidget";
    public static final String TYPE_VIEW_SPILT_WIDGET = "splitWidget";
    public static final String TYPE_FILTER = "filters";
    public static final String TYPE_REFINE_FILTER_WIDGET = "filterWidget";
    public static final String TYPE_SELECTED_ATTR = "filteredAttrsWidget";
    public static final String TYPE_SORT_WIDGET = "sortWidget";
    public static final String TYPE_SORT_VALUE_WIDGET = "sortValueWidget";
    public static final String TYPE_OUT_FILTERS = "outFilters";
    /**
     * Same string as TYPE_recommendItems; either constant matches that component.
     */
    public static final String TYPE_TIMES_REC = "recommendItems";


    public static final String TYPE_ITEMS = "items";
    public static final String TYPE_NOT_ITEMS = "noItemFound";
    /**
     * Same value as TYPE_NOT_ITEMS; either constant matches the empty-result component.
     */
    public static final String TYPE_ITEMS_EMPTY = "noItemFound";

    public static final String TYPE_BRAND_WALL = "brandWall";

    public static final String TYPE_OUT_CATEGORY = "visualCategory";
    public static final String TYPE_SUGGEST = "suggest";
    /**
     * Same string as TYPE_qrwSuggest.
     */
    public static final String TYPE_QRW_SUGGEST = "qrwSuggest";
    public static final String TYPE_recommendItems = "recommendItems";
    public static final String TYPE_emptyRecommendSuggest = "emptyRecommendSuggest";
    public static final String TYPE_textActionPoint = "textActionPointWidget";
    public static final String TYPE_qrwSuggest = "qrwSuggest";
    public static final String TYPE_priceSortSwitchWidget = "priceSortSwitchWidget";
    public static final String TYPE_title = "title";
    public static final String TYPE_SPU_FOOTER = "spuShowItemsGuide";
    public static final String TYPE_OUT_ATTRIBUTE = "listAttribute";
    public static final String TYPE_GUIDE_IMAGESEARCH = "imageSearchGuide";

    /**
     * Null until assigned; compare it with the TYPE_ constants using equals, since the values are
     * strings.
     */
    public String type;
    public String action;
    /**
     * Children of the same class, which allows nested layouts; null by default as no initializer
     * is set.
     */
    public List<BaseComponent> subComponents;
    public TraceData trace;
}
