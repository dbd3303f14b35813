// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.DMEvent): an event
// read from a component's "events" object.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;

public class DMEvent implements IDMEvent {
    private final String type;
    private final JSONObject fields;

    public DMEvent(String type, JSONObject fields) {
        this.type = type;
        this.fields = fields;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public JSONObject getFields() {
        return fields;
    }
}
