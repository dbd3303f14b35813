/*
 * Declares typed references to a swipe-refresh layout, a toolbar and a frame container, plus
 * static factories that inflate the refresh-toolbar layout into a concrete binding. The
 * constructor stores the views its subclass passes in, after the ViewDataBinding base has been set
 * up. The inflate overload without a component fetches the default one and delegates to the
 * overload that calls inflateInternal with no parent and attachToRoot false.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ids.LayoutIds;

import com.welteria.common.uikit.impl.ALKToolBar;

import androidx.databinding.DataBindingUtil;

public abstract class RefreshToolbarBinding extends ViewDataBinding {
  
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
  
    @NonNull
    public final ALKToolBar toolbar;
  
    @NonNull
    public final FrameLayout container;
  

  public RefreshToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
      , SwipeRefreshLayout refreshLayout
      , ALKToolBar toolbar
      , FrameLayout container
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.container = container;
  }

  @NonNull
  public static RefreshToolbarBinding inflate(@NonNull LayoutInflater inflater)
  {
    // Uses the default DataBindingComponent registered on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RefreshToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The layout is inflated without a parent, so the caller must attach the returned root and
    // supply layout params itself.
    return (RefreshToolbarBinding) inflateInternal(inflater, LayoutIds.refreshToolbar, null, false, bindingComponent);
  }
}
