// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.DMContext): what a
// parsed response holds (the root component, the rendered components in order, the templates).
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class DMContext implements com.taobao.android.ultron.datamodel.IDMContext {
    final boolean subMode;
    Context context;
    List<IDMComponent> components = new ArrayList<>();
    List<DynamicTemplate> dynamicTemplateList = new ArrayList<>();
    IDMComponent rootComponent;
    JSONObject global;

    public DMContext(boolean subMode) {
        this(subMode, null);
    }

    public DMContext(boolean subMode, Context context) {
        this.subMode = subMode;
        this.context = context;
    }

    public List<IDMComponent> getComponents() {
        return components;
    }

    public List<DynamicTemplate> getDynamicTemplateList() {
        return dynamicTemplateList;
    }

    public IDMComponent getRootComponent() {
        return rootComponent;
    }

    public JSONObject getGlobal() {
        return global;
    }

    JSONObject linkage;
    JSONObject hierarchy;
    private final DMEngine engine = new DMEngine();

    public DMEngine getEngine() {
        return engine;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
