/*
 * Holds one auto-suggest response as three public lists: keyword suggestions, category suggestions
 * and promotion entries, each kept as a nested item class. Keyword and category items extend
 * ProductTrace, while promotion items don't. Integer constants 1 to 4 are declared for product,
 * category, store and mall kinds.
 */
package com.welteria.module.search.impl.activate.model.pojo;

import h.d.request.trace.ProductTrace;

import java.util.ArrayList;

public class AutoSuggestQueryResult {


    public static final int AS_TYPE_PRODUCT=1;

    public static final int AS_TYPE_CAT=2;

    public static final int AS_TYPE_STORE=3;

    public static final int AS_TYPE_MALL=4;

    /**
     * These lists are not initialised here, so they stay null until something assigns them.
     */
    public ArrayList<AutoSuggestItem> autoSuggestList;
    public ArrayList<AutoSuggestCatItem> autoSuggestCatList;
    public ArrayList<AutoSuggestPromotionItem> autoSuggestPromList;

    public static class AutoSuggestItem extends ProductTrace {
        public String keyWord;
        public String number;
        public int type;
        public boolean hasCat;
    }

    public static class AutoSuggestPromotionItem {
        public String keyWord;
        public String icon;
        public String action;
        public int type;
    }

    public static class AutoSuggestCatItem  extends ProductTrace{
        public String catName;
        public String catId;
        public String keyWord;
        public String number;
        public int type;
    }

}
