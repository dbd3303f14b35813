/*
 * Holds the settings for the recommend page and plugs them into an SCore. install builds an
 * instance, and the constructor registers it with the core's config. It then puts a new
 * RcmdFactory into the core's factory and seeds its weex cell, header and footer creators from the
 * core's shared weex creators. The public fields are tuning values read by other code. Each
 * creator setter writes straight into core.factory().rcmd() and replaces what is there, so a call
 * made after install overrides the weex default. registerHeader links a mod parser to a view
 * creator.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorView;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingView;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.io.Serializable;

@Keep
public class RcmdConfig implements Serializable {
  private SCore mCore;
  public int LIST_BACKGROUND_COLOR = 0;
  public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();
  /**
   * Worked out at construction by turning 6 dp into pixels, so the value depends on the screen
   * density at that moment.
   */
  public int WATERFALL_GAP = SearchDensityUtil.dip2px(6);
  public int TRIGGER_SCROLL_DISTANCE = 10;
  public int PREREQUEST_THRESHOLD = 6;
  public float FACTOR_FLING = 1.0f;
  public boolean NEED_ANIMATION = false;

  /**
   * The caller gets nothing back. The instance stays reachable only because its constructor hands
   * it to core.config().setRcmdConfig.
   */
  @Keep
  public static void install(SCore core){
    new RcmdConfig(core);
  }

  /**
   * Private, so install is the only way to make an instance, and each one is registered with a
   * core.
   */
  private RcmdConfig(SCore core) {
    mCore = core;
    // Config must be registered and the factory set before the weex setters below, because every
    // setter writes into core.factory().rcmd().
    core.config().setRcmdConfig(this);
    core.factory().setRcmd(new RcmdFactory());
    // The cell holder and both header and footer widgets start with the core's shared weex
    // creators. The setters below can swap them for recommend-only ones.
    setListWeexCellViewHolder(core.factory().weex.cellCreator);
    setListHeaderWeexWidget(core.factory().weex.modCreator);
    setListFooterWeexWidget(core.factory().weex.modCreator);
  }

  /**
   * Unlike the setters below, this changes only this object's field, not the core's factory.
   */
  public void setListStyleProvider(BaseListView.ListStyleProvider provider) {
    this.STYLE_PROVIDER = provider;
  }

  /**
   * Each setter overwrites one slot in the core's current rcmd factory. The value is stored as
   * given, with no check.
   */
  public void setTabView(Creator<Void, ? extends IBaseRcmdTabView> creator) {
    mCore.factory().rcmd().tabView = creator;
  }

  public void setErrorView(Creator<Void, ? extends IBaseRcmdPageErrorView> creator) {
    mCore.factory().rcmd().errorView = creator;
  }

  public void setLoadingView(Creator<Void, ? extends IBaseRcmdPageLoadingView> creator) {
    mCore.factory().rcmd().loadingView = creator;
  }

  public void setLoadingPresenter(Creator<Void, ? extends IBaseRcmdPageLoadingPresenter> creator) {
    mCore.factory().rcmd().loadingPresenter = creator;
  }

  public void setErrorPresenter(Creator<Void, ? extends IBaseRcmdPageErrorPresenter> creator) {
    mCore.factory().rcmd().errorPresenter = creator;
  }

  public void setListView(Creator<Void, ? extends IBaseRcmdListView> creator) {
    mCore.factory().rcmd().listView = creator;
  }

  public void setListPresenter(Creator<Void, ? extends IBaseRcmdListPresenter> creator) {
    mCore.factory().rcmd().listPresenter = creator;
  }

  public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
    mCore.factory().rcmd().listWeexCellViewHolder = creator;
  }

  public void setListHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
    mCore.factory().rcmd().listHeaderWeexWidget = creator;
  }

  public void setListFooterWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
    mCore.factory().rcmd().listFooterWeexWidget = creator;
  }

  /**
   * 注册自定义 Header
   */
  public void registerHeader(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> parser,
                             @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
    // The parser is registered with the core first. Then the creator is stored under the parser's
    // bean class, so beans that parser produces are drawn with this creator.
    mCore.modParserRegistration().register(parser);
    mCore.modFactory().register(parser.getBeanClass(), creator);
  }
}
