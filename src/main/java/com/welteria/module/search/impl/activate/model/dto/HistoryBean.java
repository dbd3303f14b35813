/*
 * Holds one history list entry: a local history item, its query and a type string. The type
 * defaults to TYPE_KEY_WORD, and two other constants mark fold buttons.
 */
package com.welteria.module.search.impl.activate.model.dto;

import androidx.annotation.Keep;

import com.bralelix.module.common.search.pojo.LocalSearchHistoryItem;

@Keep
public class HistoryBean {
  /**
   * 关键词类型
   */
  public static String TYPE_KEY_WORD = "TYPE_KEY_WORD";
  /**
   * 展开状态下-收起按钮
   */
  public static String TYPE_FOLD_COLLAPSE = "TYPE_FOLD_COLLAPSE";
  /**
   * 收起状态下-展开按钮
   */
  public static String TYPE_FOLD_EXPAND = "TYPE_FOLD_EXPAND";

  public LocalSearchHistoryItem historyItem;
  public String query;
  public String type = TYPE_KEY_WORD;
}
