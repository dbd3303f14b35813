// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.DMComponent): a
// component read from the response's "data" section, joined to its template container.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    private int modifiedCount;
    private JSONObject recorded;

    @Override
    public String getPosition() {
        return ParseModule.getComponentPosition(this);
    }

    @Override
    public void writeFields(String key, Object value) {
        JSONObject fields = getFields();
        if (fields == null) {
            fields = new JSONObject();
            data.put("fields", fields);
        }
        fields.put(key, value);
        modifiedCount++;
    }

    @Override
    public int getModifiedCount() {
        return modifiedCount;
    }

    @Override
    public void record() {
        JSONObject fields = getFields();
        recorded = fields == null ? null : JSONObject.parseObject(fields.toJSONString());
    }

    @Override
    public void rollBack() {
        if (recorded == null) return;
        data.put("fields", recorded);
        recorded = null;
        modifiedCount++;
    }

    @Override
    public Map<String, List<IDMEvent>> getEventMap() {
        JSONObject events = data.getJSONObject("events");
        if (events == null) return null;
        Map<String, List<IDMEvent>> map = new LinkedHashMap<>();
        for (String trigger : events.keySet()) {
            List<IDMEvent> list = new ArrayList<>();
            JSONArray array = events.getJSONArray(trigger);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject event = array.getJSONObject(i);
                    if (event != null) list.add(new DMEvent(event.getString("type"), event.getJSONObject("fields")));
                }
            }
            map.put(trigger, list);
        }
        return map;
    }

    private final java.util.Map<String, Object> extMap = new java.util.HashMap<>();

    @Override
    public java.util.Map<String, Object> getExtMap() {
        return extMap;
    }

    /** Checks the fields named in data.validate against their regex, in order; the first miss fails. */
    @Override
    public com.taobao.android.ultron.common.ValidateResult validate() {
        com.taobao.android.ultron.common.ValidateResult result = new com.taobao.android.ultron.common.ValidateResult();
        JSONObject rules = data.getJSONObject("validate");
        if (rules == null) return result;
        com.alibaba.fastjson.JSONArray names = rules.getJSONArray("fields");
        com.alibaba.fastjson.JSONArray regex = rules.getJSONArray("regex");
        com.alibaba.fastjson.JSONArray msg = rules.getJSONArray("msg");
        if (names == null || regex == null || msg == null) return result;
        JSONObject fields = getFields();
        for (int i = 0; i < names.size() && i < regex.size(); i++) {
            String value = fields == null ? null : fields.getString(names.getString(i));
            if (!java.util.regex.Pattern.compile(regex.getString(i)).matcher(value == null ? "" : value).find()) {
                result.setValidateState(false);
                result.setValidateFailedMsg(i < msg.size() ? msg.getString(i) : null);
                result.setValidateFailedComponent(this);
                return result;
            }
        }
        return result;
    }

    /** A component built on the device from its data (its key is the data's "tag", if any). */
    public DMComponent(JSONObject data, String containerType, JSONObject containerInfo, java.util.Map<String, ?> events) {
        this(data == null ? "" : String.valueOf(data.getString("tag")), data, containerType, containerInfo);
    }
}
