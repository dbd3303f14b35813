/*
 * Base binding for the search-result screen. It exposes the refresh layout, navigation bar,
 * toolbar and content container built from LayoutIds.SEARCH_RESULT. It declares no bindable
 * variables, so these views are driven directly by whoever inflates it.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ids.LayoutIds;

import com.welteria.common.uikit.impl.ALKToolBar;
import com.welteria.module.search.impl.view.SearchNavigationBar;

public abstract class SearchResultBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SearchNavigationBar navigationBar;

  @NonNull
  public final ALKToolBar toolBar;

  @NonNull
  public final FrameLayout container;

  public SearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout icRightMenu, SwipeRefreshLayout refreshLayout, SearchNavigationBar navigationBar,
      ALKToolBar toolBar, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.navigationBar = navigationBar;
    this.toolBar = toolBar;
    this.container = container;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while SEARCH_RESULT maps to a SearchResultBinding subclass.
    return (SearchResultBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.SEARCH_RESULT, root, attachToRoot, component);
  }
}
