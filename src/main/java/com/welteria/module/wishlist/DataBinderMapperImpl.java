package com.welteria.module.wishlist;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.wishlist.LayoutResIds;
import app.wishlist.binding.LoginFloorBindingImpl;
import app.wishlist.binding.SortFloorBinding2;
import app.wishlist.binding.WishFloorItemBinding;
import app.wishlist.binding.WlFloorListFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the wish list module's binding layouts to their generated bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get gives 0 for a missing key, which getDataBinder
   * reads as unknown.
   */
  private static final int LAYOUT_WLFLOORLISTFRAGMENT = 1;

  private static final int LAYOUT_WLLOGINFLOOR = 2;

  private static final int LAYOUT_WLSORTFLOOR = 3;

  private static final int LAYOUT_WLWISHFLOOR = 4;

  /**
   * Holds the same four layouts as InnerLayoutIdLookup; a layout added to one must go in both.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResIds.floorListFragment, LAYOUT_WLFLOORLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResIds.loginFloor, LAYOUT_WLLOGINFLOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResIds.sortFloor, LAYOUT_WLSORTFLOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResIds.wishFloor, LAYOUT_WLWISHFLOOR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts of other modules give 0 and fall through to null, so another mapper can bind them.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without the tag on the root, the view can't be matched to a layout.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_WLFLOORLISTFRAGMENT: {
          // The tag must name this exact layout with the "_0" suffix; any other tag throws rather
          // than binding the wrong class.
          if ("layout/wl_floor_list_fragment_0".equals(tag)) {
            return new WlFloorListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wl_floor_list_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_WLLOGINFLOOR: {
          if ("layout/wl_login_floor_0".equals(tag)) {
            return new LoginFloorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wl_login_floor is invalid. Received: " + tag);
        }
        case LAYOUT_WLSORTFLOOR: {
          if ("layout/wl_sort_floor_0".equals(tag)) {
            return new SortFloorBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for wl_sort_floor is invalid. Received: " + tag);
        }
        case LAYOUT_WLWISHFLOOR: {
          if ("layout/wl_wish_floor_0".equals(tag)) {
            return new WishFloorItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for wl_wish_floor is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Binds no multi-root layout here; null leaves those to other mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no such layout here.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Layouts unknown here are also looked up in the base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the map is built only on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/wl_floor_list_fragment_0", LayoutResIds.floorListFragment);
      sKeys.put("layout/wl_login_floor_0", LayoutResIds.loginFloor);
      sKeys.put("layout/wl_sort_floor_0", LayoutResIds.sortFloor);
      sKeys.put("layout/wl_wish_floor_0", LayoutResIds.wishFloor);
    }
  }
}
