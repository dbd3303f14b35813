/*
 * Data-binding base for the content-status layout. It holds the ContentStatusFrameLayout found in
 * that layout and offers inflate methods that build the binding from LayoutIds.CONTENT_STATUS.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welteria.common.uikit.algui.ContentStatusFrameLayout;

import app.core.ids.LayoutIds;

public abstract class ContentStatusBinding extends ViewDataBinding {
  @NonNull
  public final ContentStatusFrameLayout statusLayout;

  public ContentStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentStatusFrameLayout statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusLayout = statusLayout;
  }

  @NonNull
  public static ContentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Covers the common case; with attachToRoot true, LayoutInflater adds the new view to root at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds whatever binding class is registered for the layout, so the cast
    // holds only while CONTENT_STATUS maps to a ContentStatusBinding subclass.
    return (ContentStatusBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.CONTENT_STATUS, root, attachToRoot, component);
  }
}
