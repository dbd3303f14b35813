// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DinamicXEngineRouter): routes
// template calls for one business type to its DinamicXEngine.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class DinamicXEngineRouter {
    private final DinamicXEngine engine;

    public DinamicXEngineRouter(DXEngineConfig config) {
        this.engine = new DinamicXEngine(config);
    }

    public DinamicXEngineRouter(String bizType) {
        this(new DXEngineConfig(bizType));
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

    public String getBizType() {
        return engine.bizType;
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        engine.registerNotificationListener(listener);
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return engine.fetchTemplate(item);
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
        engine.downLoadTemplates(items);
    }

    public DXResult<DXRootView> createView(Context context, ViewGroup parent, DXTemplateItem item) {
        return engine.createView(context, item);
    }

    public DXResult<DXRootView> renderTemplate(Context context, JSONObject data, DXRootView rootView,
                                               int widthSpec, int heightSpec, Object eventRouter) {
        return engine.renderTemplate(context, rootView, rootView == null ? null : rootView.dxTemplateItem, data,
                -1, new DXRenderOptions.Builder().withWidthSpec(widthSpec).withHeightSpec(heightSpec).build());
    }
}
