/*
 * Maps layouts to data bindings, but its lookup tables start empty. While they stay empty, both
 * getDataBinder overloads return null and getLayoutId returns 0 for every tag. collectDependencies
 * lists the base adapters mapper as this mapper's single dependency.
 */
package com.bralelix.module.common.search;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0. While it holds no keys, get returns the default 0, so the tag checks
   * below never throw.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public static class ViewIdLookup {
    public static final HashMap<String, Integer> nameToId = new HashMap<String, Integer>(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array returns null before indexing, and only the first view's tag is
    // checked.
    if(view == null || view.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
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
    Integer tmpVal = ViewIdLookup.nameToId.get(tag);
    // Unknown tags give 0 rather than null, which would fail when unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }
}
