/*
 * Holds one local search history entry: keyword, category, type, action and icon strings, each
 * defaulting to empty.
 */
package com.bralelix.module.common.search.pojo;

import androidx.annotation.Keep;

@Keep
public class LocalSearchHistoryItem {
    public String catId = "";
    public String catName = "";
    public String keyWord = "";
    public String type = "";
    public String action = "";
    public String icon = "";
}
