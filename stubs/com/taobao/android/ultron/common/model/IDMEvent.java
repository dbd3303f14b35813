// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.common.model.IDMEvent): one event
// of a component (e.g. its "exposure"), its type and fields.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

public interface IDMEvent {
    String getType();

    JSONObject getFields();
}
