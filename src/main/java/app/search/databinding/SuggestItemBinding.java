/*
 * Base binding for a suggestion row. It holds the container, divider and title views plus a
 * bindable SubCatItem; SuggestItemBindingImpl puts the item's name in the title and uses its
 * visible flag for the divider. inflate builds it from LayoutIds.SUGGEST_ITEM.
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

import app.core.ids.LayoutIds;
import app.search.subcat.cell.SubCatItem;

public abstract class SuggestItemBinding extends ViewDataBinding {
  /**
   * Change it through setItem so the row is rebound; a direct write is not picked up.
   */
  @Bindable
  public SubCatItem mItem;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView titleText;

  public SuggestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView hiddenTitle, ConstraintLayout container, View divider,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.divider = divider;
    this.titleText = titleText;
  }

  @NonNull
  public static SuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while SUGGEST_ITEM maps to a SuggestItemBinding subclass.
    return (SuggestItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.SUGGEST_ITEM, root, attachToRoot, component);
  }

  public abstract void setItem(@Nullable SubCatItem item);
}
