/*
 * Turns a data-binding layout resource id plus the root view's tag into the generated binding
 * class for ten search layouts. Two static tables drive it: layoutIds turns a resource id into a
 * small case number, and LayoutIdLookup.layoutIdsByTag turns a tag string back into a resource id.
 * getDataBinder looks up the case number and requires a non-null tag. It then checks the tag
 * against the one expected string before building the binding. Ids this mapper does not know fall
 * through to null, and collectDependencies returns three other mappers for them.
 */
package com.welteria.module.search.impl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ids.LayoutIds;
import app.search.databinding.ContentStatusBindingImpl;
import app.search.databinding.HeaderTextBindingImpl;
import app.search.databinding.ImageItemBindingImpl;
import app.search.databinding.PanelBindingImpl;
import app.search.databinding.RefreshToolbarBindingImpl;
import app.search.databinding.RootLayoutBindingImpl;
import app.search.databinding.SearchResultBindingImpl;
import app.search.databinding.SuggestItemBindingImpl;
import app.search.databinding.TabBindingImpl;
import app.search.databinding.TextBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keeps the tag-to-id table in a nested class, so its static initializer runs the first time the
   * nested class is used, not when the outer class loads.
   */
  public static class LayoutIdLookup {

    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(10);

    static {
      // Each key is "layout/" plus the layout name plus "_0". It is the same string getDataBinder
      // compares the view tag against for that layout.
      layoutIdsByTag.put("layout/search_cat_fragment_0", LayoutIds.SEARCH_CAT_FRAGMENT);
      layoutIdsByTag.put("layout/search_cat_sub_content_item_0", LayoutIds.SEARCH_CAT_SUB_CONTENT_ITEM);
      layoutIdsByTag.put("layout/search_cat_sub_title_0", LayoutIds.SEARCH_CAT_SUB_TITLE);
      layoutIdsByTag.put("layout/search_category_item_0", LayoutIds.SEARCH_CATEGORY_ITEM);
      layoutIdsByTag.put("layout/search_category_sub_banner_0", LayoutIds.SEARCH_CATEGORY_SUB_BANNER);
      layoutIdsByTag.put("layout/search_item_loading_more_0", LayoutIds.SEARCH_ITEM_LOADING_MORE);
      layoutIdsByTag.put("layout/search_item_page_status_0", LayoutIds.SEARCH_ITEM_PAGE_STATUS);
      layoutIdsByTag.put("layout/search_result_sort_bar_0", LayoutIds.SEARCH_RESULT_SORT_BAR);
      layoutIdsByTag.put("layout/search_sort_view_0", LayoutIds.SEARCH_SORT_VIEW);
      layoutIdsByTag.put("layout/search_sub_cat_activity_0", LayoutIds.SEARCH_SUB_CAT_ACTIVITY);
    }
  }

  // Maps each layout resource id to its case number in getDataBinder
  public static final SparseIntArray layoutIds = new SparseIntArray(10);

  static {
    // Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
    // getDataBinder treats 0 as not handled here.
    layoutIds.put(LayoutIds.SEARCH_CAT_FRAGMENT, 1);
    layoutIds.put(LayoutIds.SEARCH_CAT_SUB_CONTENT_ITEM, 2);
    layoutIds.put(LayoutIds.SEARCH_CAT_SUB_TITLE, 3);
    layoutIds.put(LayoutIds.SEARCH_CATEGORY_ITEM, 4);
    layoutIds.put(LayoutIds.SEARCH_CATEGORY_SUB_BANNER, 5);
    layoutIds.put(LayoutIds.SEARCH_ITEM_LOADING_MORE, 6);
    layoutIds.put(LayoutIds.SEARCH_ITEM_PAGE_STATUS, 7);
    layoutIds.put(LayoutIds.SEARCH_RESULT_SORT_BAR, 8);
    layoutIds.put(LayoutIds.SEARCH_SORT_VIEW, 9);
    layoutIds.put(LayoutIds.SEARCH_SUB_CAT_ACTIVITY, 10);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, LayoutIds.SEARCH_SORT_VIEW yields 9. An id absent from the table yields 0,
    // which skips the whole block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        // A mapped layout whose root view has no tag cannot be checked, so it fails here instead
        // of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with equals. Any other tag, even for a
      // known layout id, throws IllegalArgumentException with the received tag in its message.
      switch (localizedLayoutId) {
        case 1: {
          if ("layout/search_cat_fragment_0".equals(tag)) {
            // Trace: SEARCH_CAT_FRAGMENT maps to case 1, the tag "layout/search_cat_fragment_0"
            // matches, and a SearchResultBindingImpl is built on the view with the given
            // component.
            return new SearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_cat_fragment is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/search_cat_sub_content_item_0".equals(tag)) {
            return new SuggestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_cat_sub_content_item is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/search_cat_sub_title_0".equals(tag)) {
            return new HeaderTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_cat_sub_title is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/search_category_item_0".equals(tag)) {
            return new ImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_category_item is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/search_category_sub_banner_0".equals(tag)) {
            return new RootLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_category_sub_banner is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/search_item_loading_more_0".equals(tag)) {
            return new TextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_item_loading_more is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/search_item_page_status_0".equals(tag)) {
            return new ContentStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_item_page_status is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/search_result_sort_bar_0".equals(tag)) {
            return new PanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_result_sort_bar is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/search_sort_view_0".equals(tag)) {
            return new TabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_sort_view is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/search_sub_cat_activity_0".equals(tag)) {
            return new RefreshToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_sub_cat_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This overload returns null for a null or empty array before any lookup, so views[0] below is
    // always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even a mapped id with a tagged view ends in null,
      // because this overload has no switch.
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from tag to resource id: null and unknown tags both give 0, and
    // "layout/search_sort_view_0" gives LayoutIds.SEARCH_SORT_VIEW.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds three new mappers on each call, in a fixed order: the base adapters mapper, a common
    // search mapper and a uikit mapper.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bralelix.module.common.search.DataBinderMapperImpl());
    result.add(new com.welteria.common.uikit.impl.DataBinderMapperImpl());
    return result;
  }
}
