/*
 * Maps layout resource IDs to generated data-binding classes for this module, and chains in the
 * mappers of the other modules that data binding should also search. The one known layout is
 * registered twice. INTERNAL_LAYOUT_ID_LOOKUP turns its resource ID into a local case number for
 * getDataBinder. LayoutTags turns its root view tag back into the resource ID for getLayoutId.
 * Both tables must stay in step when a layout is added.
 */
package com.bralelix.shell;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welteria.welteria.R;

import app.splash.databinding.WelcomePosterBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local case number; it must stay above zero, because SparseIntArray.get returns 0 for unknown
   * IDs and getDataBinder treats 0 as not found.
   */
  private static final int LAYOUT_SPLASHWELCOME = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_welcome, LAYOUT_SPLASHWELCOME);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each module mapper is loaded by its class name string instead of a direct class reference.
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.alibaba.global.floorcontainer.DataBinderMapperImpl"));
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.bralelix.module.common.search.DataBinderMapperImpl"));
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.welteria.common.uikit.impl.DataBinderMapperImpl"));
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.welteria.module.placeorder.engine.DataBinderMapperImpl"));
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.welteria.module.search.impl.DataBinderMapperImpl"));
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.welteria.module.cylara.engine.DataBinderMapperImpl"));
    result.add(androidx.databinding.MergedDataBinderMapper.load("com.welteria.module.wishlist.DataBinderMapperImpl"));
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout ID gives 0, skips the tag checks and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SPLASHWELCOME: {
          // The tag on the layout root must match exactly; for example, a tag from another layout
          // raises IllegalArgumentException instead of building the wrong binding.
          if ("layout/splash_welcome_0".equals(tag)) {
            return new WelcomePosterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for splash_welcome is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The multi-view form only checks that the first view carries a tag; no layout here has
    // several root views, so it returns null even for a known ID.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same not-found value as a null tag.
    Integer tmpVal = LayoutTags.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTags {
    public static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(1);

    static {
      layoutIdByTag.put("layout/splash_welcome_0", R.layout.splash_welcome);
    }
  }
}
