// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.DMEngine): builds
// the "params" of an async or submit request from the page's components (the operator's key and
// every component's data by key), as the server reads them back.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DMEngine {
    public String asyncRequestData(DMContext context, IDMComponent operator) {
        JSONObject data = new JSONObject();
        if (context.rootComponent != null) data.put(context.rootComponent.getKey(), context.rootComponent.getData());
        for (IDMComponent component : context.components) {
            data.put(component.getKey(), component.getData());
            if (component.getParent() != null && !data.containsKey(component.getParent().getKey())) {
                data.put(component.getParent().getKey(), component.getParent().getData());
            }
        }
        JSONObject params = new JSONObject();
        params.put("operator", operator == null ? null : operator.getKey());
        params.put("data", data);
        return params.toJSONString();
    }

    public String submitRequestData(DMContext context) {
        return asyncRequestData(context, null);
    }
}
