/*
 * Resolves layout tags to ids through a name-to-id map but builds no bindings of its own: both
 * getDataBinder overloads only check that the root view carries a tag when its layout has a
 * positive flag, and then return null. collectDependencies names three other mappers that data
 * binding asks in addition to this one.
 */
package com.welteria.module.cylara.engine;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Per-layout flag read by both getDataBinder overloads; SparseIntArray.get returns 0 for an
   * absent key, and 0 skips the tag check.
   */
  public static final SparseIntArray layoutTagFlags = new SparseIntArray(0);

  public static class LayoutIdRegistry {
    /**
     * Tag name to layout id, read only by getLayoutId; unknown names resolve to 0.
     */
    public static final HashMap<String, Integer> idsByName = new HashMap<>(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alibaba.global.floorcontainer.DataBinderMapperImpl());
    result.add(new com.welteria.common.uikit.impl.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int tagflag = 0;
    // Non-positive ids skip the lookup and leave the flag at 0.
    if (layoutId > 0) {
      tagflag = layoutTagFlags.get(layoutId);
    }
    // Throws only for a flagged layout whose root has no tag; otherwise the caller always gets
    // null.
    if (tagflag > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null ||  views.length ==0){
      return null;
    }
    int tagflag = 0;
    if (layoutId > 0) {
      tagflag = layoutTagFlags.get(layoutId);
    }
    if (tagflag > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }

    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdRegistry.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
