// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.ParseResponseHelper):
// reads an ultron response ({data: {data, hierarchy: {root, structure}, container: {data}, global}},
// or the inner object itself) into a DMContext: the components in hierarchy order from the root
// (leaves only), each joined to the container template whose "type" list names its type.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseResponseHelper {
    private final DMContext context;
    private boolean success;

    public ParseResponseHelper(DMContext context) {
        this.context = context;
    }

    public boolean isSuccess() {
        return success;
    }

    public void parseResponse(JSONObject response) {
        success = false;
        if (response == null) return;
        JSONObject body = response.getJSONObject("hierarchy") != null ? response : response.getJSONObject("data");
        if (body == null || body.getJSONObject("hierarchy") == null) return;
        JSONObject data = body.getJSONObject("data");
        JSONObject hierarchy = body.getJSONObject("hierarchy");
        if (data == null) return;

        List<DynamicTemplate> templates = new ArrayList<>();
        Map<String, JSONObject> containerByType = new HashMap<>();
        JSONObject container = body.getJSONObject("container");
        JSONArray containerData = container == null ? null : container.getJSONArray("data");
        if (containerData != null) {
            for (int i = 0; i < containerData.size(); i++) {
                JSONObject item = containerData.getJSONObject(i);
                if (item == null) continue;
                DynamicTemplate template = new DynamicTemplate();
                template.containerType = item.getString("containerType");
                template.name = item.getString("name");
                template.version = item.getString("version");
                template.url = item.getString("url");
                template.type = new ArrayList<>();
                JSONArray types = item.getJSONArray("type");
                if (types != null) {
                    for (Object type : types) {
                        template.type.add(String.valueOf(type));
                        containerByType.put(String.valueOf(type), item);
                    }
                }
                templates.add(template);
            }
        }

        Map<String, DMComponent> all = new HashMap<>();
        for (String key : data.keySet()) {
            JSONObject componentData = data.getJSONObject(key);
            String type = componentData == null ? null : componentData.getString("type");
            JSONObject info = type == null ? null : containerByType.get(type);
            String containerType = info != null ? info.getString("containerType") : "native";
            all.put(key, new DMComponent(key, componentData, containerType, info));
        }

        List<IDMComponent> components = new ArrayList<>();
        String root = hierarchy.getString("root");
        JSONObject structure = hierarchy.getJSONObject("structure");
        DMComponent rootComponent = all.get(root);
        if (rootComponent == null) rootComponent = new DMComponent(root, null, "native", null);
        walk(rootComponent, root, structure, all, components);

        context.components = components;
        context.dynamicTemplateList = templates;
        context.rootComponent = rootComponent;
        context.global = body.getJSONObject("global");
        context.linkage = body.getJSONObject("linkage");
        context.hierarchy = hierarchy;
        success = true;
    }

    private void walk(DMComponent parent, String key, JSONObject structure, Map<String, DMComponent> all,
                      List<IDMComponent> out) {
        JSONArray childKeys = structure == null ? null : structure.getJSONArray(key);
        if (childKeys == null) return;
        for (Object childKey : childKeys) {
            String name = String.valueOf(childKey);
            DMComponent child = all.get(name);
            if (child == null) continue;
            child.parent = parent;
            parent.children.add(child);
            if (structure.getJSONArray(name) != null) {
                walk(child, name, structure, all, out);
            } else {
                out.add(child);
            }
        }
    }

    public void parseResponse(byte[] response) {
        parseResponse(response == null ? null
                : JSONObject.parseObject(new String(response, java.nio.charset.StandardCharsets.UTF_8)));
    }
}
