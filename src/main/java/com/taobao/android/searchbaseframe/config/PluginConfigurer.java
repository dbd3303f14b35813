package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

/**
 * A plugin of the core: told when page models, widget models and result pages are made.
 */
public abstract class PluginConfigurer {
    /**
     * Every hook is empty, so a plugin overrides only the ones it needs.
     */
    public void onPageModelAdapterCreated(PageModel pageModel) {
    }

    public void onWidgetModuleAdapterCreated(WidgetModelAdapter adapter) {
    }

    public void onSrpPageWidgetCreated(BaseSrpPageWidget widget) {
    }

    public void onRcmdModuleCreated(BaseRecommendModule module) {
    }
}
