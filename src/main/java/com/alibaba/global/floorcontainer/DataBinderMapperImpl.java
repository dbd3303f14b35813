/*
 * Maps a layout id to its generated view binding for a single item layout. getDataBinder looks the
 * id up in layoutIdsByType, requires the root view's tag, and builds an ItemBinding only when that
 * tag equals the expected string. getLayoutId runs the other way, from a tag back to a layout id
 * through LayoutIdLookup. collectDependencies returns one other mapper, the base-adapters one.
 */
package com.alibaba.global.floorcontainer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.feature.common.LayoutIds;
import app.feature.databinding.ItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FLOORCONTAINERNETWORKSTATEITEM = 1;

  /**
   * Keyed by layout id. SparseIntArray.get gives 0 for an absent key, and the lookups below read 0
   * as a layout this mapper does not handle.
   */
  public static final SparseIntArray layoutIdsByType = new SparseIntArray(1);

  static {
    layoutIdsByType.put(LayoutIds.floor_container_network_state_item, LAYOUT_FLOORCONTAINERNETWORKSTATEITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdsByType.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root view with no tag throws here, while an unregistered layout id skips this block
        // and returns null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FLOORCONTAINERNETWORKSTATEITEM: {
          if("layout/floor_container_network_state_item_0".equals(tag)) {
            return new ItemBinding(bindingComponent, view);
          }
          // A registered layout with a different tag throws instead of falling back to null.
          throw new IllegalArgumentException("The tag for floor_container_network_state_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdsByType.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists here, so even the registered layout ends at null after passing the tag
      // check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(1);

    static {
      layoutIdsByTag.put("layout/floor_container_network_state_item_0", LayoutIds.floor_container_network_state_item);
    }
  }
}
