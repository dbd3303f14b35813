/*
 * Declares the tab layout's typed icon and title references and the factories that inflate it into
 * a binding. Unlike the other layouts' factories, both inflate methods take a parent and an attach
 * flag and pass them through to inflateInternal on LayoutIds.tab.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.core.ids.LayoutIds;

import androidx.databinding.DataBindingUtil;

public abstract class TabBinding extends ViewDataBinding {
  
    @NonNull
    public final ImageView icon;
  
    @NonNull
    public final TextView title;
  

  public TabBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView icon
      , TextView title
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default DataBindingComponent and forwards the caller's parent and attach choice
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // Passing the real parent lets the tab take its layout params from that container even when
    // attachToRoot is false.
    return (TabBinding) inflateInternal(inflater, LayoutIds.tab, root, attachToRoot, bindingComponent);
  }
}
