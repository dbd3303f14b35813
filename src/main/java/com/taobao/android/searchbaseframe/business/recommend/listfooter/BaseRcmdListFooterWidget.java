/*
 * Builds one child widget per footer mod and places its view in the footer view's container. Weex
 * and Zenvoza mods are created from a datasource template through their registered creators, and
 * every other mod goes through the mod factory, keyed by the bean's class. Each created widget is
 * kept in mListFooterWidgets, attached and then bound to its mod. removeAllFooters destroys them
 * all and empties the list, and views are inserted at positions that follow the order the footers
 * were added in.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseRcmdListFooterWidget extends BaseSrpWidget< FrameLayout, IBaseRcmdListFooterView, IBaseRcmdListFooterPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,?>>,  Void> implements IBaseRcmdListFooterWidget {
  private static final String TAG = "BaseRcmdListFooterWidget";
  /**
   * One entry per footer that produced a widget, in the order they were added; emptied only by
   * removeAllFooters.
   */
  public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();


  public BaseRcmdListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<?extends BaseSearchResult,?>> model, @Nullable ViewGroup parentView, @Nullable ViewSetter setter) {
    super(activity, holder, model, parentView, setter);
  }

  private void createAndAddListFooterWidget(BaseTypedBean mod, ViewSetter setter, ViewGroup container, List<IViewWidget> widgets) {
    IViewWidget widget;
    // Weex and Zenvoza mods need a template from the datasource and a registered creator; if either
    // is missing the mod is silently dropped.
    if (ModParserRegistration.isWeex(mod)) {
      TemplateBean template = ((WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>)getModel()).getScopeDatasource().getTemplate(mod.type);
      if (template == null) {
        return;
      }
      @SuppressWarnings("unchecked")
      Creator listFooterWeexWidget = getCore().factory().rcmd().listFooterWeexWidget;
      if (listFooterWeexWidget == null) {
        return;
      }
      widget = (IViewWidget) listFooterWeexWidget.create(new BaseDynModParamPack(
          getCreatorParam().setContainer(container).setSetter(setter)
          , template)
      );
    } else if (ModParserRegistration.isZenvoza(mod)) {
        TemplateBean templateBean = ((WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>)getModel()).getScopeDatasource().getTemplate(mod.type);
        if (templateBean == null) {
          return;
        }
        @SuppressWarnings("unchecked")
        Creator zenvozaWidgetCreator = getCore().factory().zenvoza.modCreator;
        if (zenvozaWidgetCreator == null) {
          return;
        }
        widget = (IViewWidget) zenvozaWidgetCreator
            .create(new BaseDynModParamPack(
                getCreatorParam().setContainer(container).setSetter(setter)
                , templateBean));
    } else {
      @SuppressWarnings("unchecked")
      BaseSrpParamPack baseSrpParamPack = getCreatorParam().setContainer(container).setSetter(setter);
      // Keyed on the bean's runtime class, so each mod class gets whatever widget the factory has
      // for that class.
      widget = getCore().modFactory().create(mod.getClass(), baseSrpParamPack);
    }
    // A null result from any creator leaves the mod with no widget and keeps it out of the list.
    if (widget == null) {
      return;
    }
    widgets.add(widget);
    widget.attachToContainer();
    widget.bindWithData(mod);
  }

  public void addListFooter(BaseTypedBean listFooter) {
    // Position is the widget count before this one is created, so footers keep the order they were
    // added in.
    final int index = mListFooterWidgets.size();
    createAndAddListFooterWidget(listFooter, new ViewSetter() {
      @Override
      public void onAddView(@NonNull View view) {
        // Clamped to the child count: if index is 3 but only 2 views are in the container, the
        // view goes in at 2 instead of making addView throw.
        getIView().addToListFooter(view, Math.min(index, getIView().getListFooterContainer().getChildCount()));
      }

      @Override
      public void onRemoveView(@NonNull View view) {
        getIView().removeListFooter(view);
      }
    }, getIView().getListFooterContainer(), mListFooterWidgets);
  }

  public void removeAllFooters() {
    // Each widget is destroyed and taken off its parent; clearing the list afterward lets the next
    // addListFooter start again at index 0.
    for (IViewWidget listFooterWidget : mListFooterWidgets) {
      listFooterWidget.destroyAndRemoveFromParent();
    }
    mListFooterWidgets.clear();
  }

  @Override
  public IBaseRcmdListFooterPresenter createIPresenter() {
    // Presenter and view both come from the core's rcmd factory creators, called with a null
    // argument.
    return getCore().factory().rcmd().listFooterPresenter.create(null);
  }

  @Override
  public IBaseRcmdListFooterView createIView() {
    return  getCore().factory().rcmd().listFooterView.create(null);
  }

  @Override
  public String getLogTag() {
    return TAG;
  }

}
