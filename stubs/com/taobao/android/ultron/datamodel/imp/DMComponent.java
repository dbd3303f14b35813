// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.DMComponent): a
// component read from the response's "data" section, joined to its template container.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class DMComponent implements IDMComponent {
    private final String key;
    private final JSONObject data;
    private final String containerType;
    private final JSONObject containerInfo;
    final List<IDMComponent> children = new ArrayList<>();
    IDMComponent parent;

    public DMComponent(String key, JSONObject data, String containerType, JSONObject containerInfo) {
        this.key = key;
        this.data = data == null ? new JSONObject() : data;
        this.containerType = containerType;
        this.containerInfo = containerInfo;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public JSONObject getFields() {
        return data.getJSONObject("fields");
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public JSONObject getContainerInfo() {
        return containerInfo;
    }

    @Override
    public String getType() {
        return data.getString("type");
    }

    @Override
    public String getTag() {
        return data.getString("tag");
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getId() {
        return data.getString("id");
    }

    @Override
    public int getStatus() {
        // A component without a status is shown ("hidden" is 0, as the ultron protocol has it).
        String status = data.getString("status");
        if (status == null) return 1;
        if ("hidden".equals(status)) return 0;
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Override
    public List<IDMComponent> getChildren() {
        return children;
    }

    @Override
    public IDMComponent getParent() {
        return parent;
    }

    @Override
    public JSONObject getEvents() {
        return data.getJSONObject("events");
    }

    @Override
    public String getLayoutType() {
        return data.getString("layoutType");
    }

    @Override
    public JSONObject getLayoutStyle() {
        return data.getJSONObject("layoutStyle");
    }

    @Override
    public String toString() {
        return "DMComponent{" + key + "}";
    }
}
