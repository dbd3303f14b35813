/*
 * Declares typed view references for the panel layout and the static factories that inflate it
 * into a binding. A subclass passes in views taken from a mapped array. The constructor keeps the
 * icon and the two containers but does not store the TextView argument, so no field exposes that
 * view. Both inflate methods end in inflateInternal on LayoutIds.panel, with no parent and no
 * attachment.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.core.ids.LayoutIds;

import androidx.databinding.DataBindingUtil;

public abstract class PanelBinding extends ViewDataBinding {
  
    @NonNull
    public final ImageView icon;
  
    @NonNull
    public final LinearLayout headerContainer;
  
    @NonNull
    public final LinearLayout footerContainer;
  

  public PanelBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView textView
      , ImageView icon
      , LinearLayout headerContainer
      , LinearLayout footerContainer
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.headerContainer = headerContainer;
    this.footerContainer = footerContainer;
  }

  @NonNull
  public static PanelBinding inflate(@NonNull LayoutInflater inflater)
  {
    // Uses whatever default DataBindingComponent has been registered on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the returned root gets no layout params until the
    // caller adds it to a container.
    return (PanelBinding) inflateInternal(inflater, LayoutIds.panel, null, false, bindingComponent);
  }
}
