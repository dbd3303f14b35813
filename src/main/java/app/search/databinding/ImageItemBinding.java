/*
 * Base binding for the image-item layout. It holds the remote image and title views plus a
 * bindable CategoryItem whose name ImageItemBindingImpl shows as the title. inflate builds it from
 * LayoutIds.IMAGE_ITEM.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;

import app.core.ids.LayoutIds;
import search.category.cell.CategoryItem;

public abstract class ImageItemBinding extends ViewDataBinding {
  /**
   * Set it through setItem so the title is rebound; a direct write is not picked up.
   */
  @Bindable
  public CategoryItem mItem;

  @NonNull
  public final RemoteImageView image;

  @NonNull
  public final AppCompatTextView titleText;

  public ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout imageLayout, RemoteImageView image, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.titleText = titleText;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while IMAGE_ITEM maps to an ImageItemBinding subclass.
    return (ImageItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.IMAGE_ITEM, root, attachToRoot, component);
  }

  public abstract void setItem(@Nullable CategoryItem item);
}
