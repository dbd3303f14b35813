/*
 * Wraps a query string in SearchQuery, built by constructor or by of. isEmpty is true for null or
 * zero-length text through TextUtils.isEmpty.
 */
package com.welteria.module.search.impl.activate.event;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class SearchBarEvent {

  public static class SearchQuery {
    public String text;

    public SearchQuery(String text) {
      this.text = text;
    }

    public static SearchQuery of(String text) {
      return new SearchQuery(text);
    }

    public boolean isEmpty() {
      return (TextUtils.isEmpty(text) || text.length() == 0);
    }
  }
}
