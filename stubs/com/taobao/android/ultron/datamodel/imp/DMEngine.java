// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.DMEngine): builds
// the "params" text sent back to the server: asyncRequestData for a change of one component
// ({operator: its key, data: {key: its data, and of every component marked "submit": true}, linkage,
// hierarchy}), submitRequestData for a submit
// ({data: every component's data, linkage, hierarchy}).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DMEngine {

    public String asyncRequestData(DMContext context, IDMComponent component) {
        JSONObject data = new JSONObject();
        if (component != null) data.put(component.getKey(), component.getData());
        for (IDMComponent c : context.getComponents()) {
            if (c != component && c.getData() != null && c.getData().getBooleanValue("submit")) data.put(c.getKey(), c.getData());
        }
        JSONObject params = base(context, data);
        params.put("operator", component == null ? null : component.getKey());
        return params.toJSONString();
    }

    public String submitRequestData(DMContext context) {
        JSONObject data = new JSONObject();
        for (IDMComponent component : context.getComponents()) {
            data.put(component.getKey(), component.getData());
        }
        return base(context, data).toJSONString();
    }

    private JSONObject base(DMContext context, JSONObject data) {
        JSONObject params = new JSONObject();
        params.put("data", data);
        params.put("linkage", context.linkage);
        params.put("hierarchy", context.hierarchy);
        return params;
    }
}
