// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.common.model.IDMComponent): one
// component of an ultron response with its data, fields and container.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface IDMComponent {
    JSONObject getData();

    JSONObject getFields();

    String getContainerType();

    JSONObject getContainerInfo();

    String getType();

    String getTag();

    String getKey();

    String getId();

    int getStatus();

    List<IDMComponent> getChildren();

    IDMComponent getParent();

    JSONObject getEvents();

    String getLayoutType();

    JSONObject getLayoutStyle();

    String getPosition();

    /** Changes one of the component's fields (to be sent back to the server); counted in getModifiedCount. */
    void writeFields(String key, Object value);

    int getModifiedCount();

    /** Keeps a copy of the fields that rollBack() restores. */
    void record();

    void rollBack();

    /** The component's events by trigger ("exposure", "action"...), read from its "events" object. */
    Map<String, List<IDMEvent>> getEventMap();

    // Used by the payment floors: extra per-component state and the component's own "validate"
    // rules.
    java.util.Map<String, Object> getExtMap();

    com.taobao.android.ultron.common.ValidateResult validate();
}
