// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.common.model.IDMComponent): one
// component of an ultron response with its data, fields and container.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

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

    // Members used by the payment floors: extra per-component state, field writes with a snapshot
    // to roll back to, and the component's own "validate" rules.
    java.util.Map<String, Object> getExtMap();

    void writeFields(String key, Object value);

    void record();

    void rollBack();

    com.taobao.android.ultron.common.ValidateResult validate();
}
