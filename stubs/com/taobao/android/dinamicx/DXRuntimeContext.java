// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXRuntimeContext): what an
// event handler is told about the rendered template (its view, data, root view and host).
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public class DXRuntimeContext {
    private final DXRootView rootView;
    private final View nativeView;
    private final JSONObject data;
    private final String bizType;
    private final DXUserContext userContext;

    public DXRuntimeContext(DXRootView rootView, View nativeView, JSONObject data, String bizType, Object userContext) {
        this.rootView = rootView;
        this.nativeView = nativeView;
        this.data = data;
        this.bizType = bizType;
        this.userContext = userContext instanceof DXUserContext ? (DXUserContext) userContext : null;
    }

    public View getNativeView() {
        return nativeView;
    }

    public JSONObject getData() {
        return data;
    }

    public DXRootView getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView == null ? null : rootView.getContext();
    }

    public String getBizType() {
        return bizType;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    private DXEngineContext engineContext;

    /** The engine that rendered the template, when the renderer set it (else null). */
    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    public void setEngineContext(DXEngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public com.taobao.android.dinamicx.template.download.DXTemplateItem getDxTemplateItem() {
        return rootView == null ? null : rootView.getDxTemplateItem();
    }
}
