/*
 * Base binding for the header-text layout. It exposes the container and label views and a bindable
 * item whose name HeaderTextBindingImpl writes into the label. inflate builds it from
 * LayoutIds.HEADER_TEXT.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.core.ids.LayoutIds;
import app.search.subcat.cell.SubCatItem;

public abstract class HeaderTextBinding extends ViewDataBinding {
  /**
   * Set it through setItem, which also schedules the rebind; writing the field directly does not
   * update the label.
   */
  @Bindable
  public SubCatItem mItem;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView labelText;

  public HeaderTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.labelText = labelText;
  }

  @NonNull
  public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while HEADER_TEXT maps to a HeaderTextBinding subclass.
    return (HeaderTextBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.HEADER_TEXT, root, attachToRoot, component);
  }

  /**
   * Implementations store the item, mark it dirty and request a rebind.
   */
  public abstract void setItem(@Nullable SubCatItem item);
}
