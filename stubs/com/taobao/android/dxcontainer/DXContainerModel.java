// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.DXContainerModel): one node of
// the container tree (its data, render type, layout, template and children).
package com.taobao.android.dxcontainer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXContainerModel {
    private JSONObject data;
    private String renderType;
    private String layoutType;
    private JSONObject styleModel;
    private String id;
    private String tag;
    private DXTemplateItem templateItem;
    private List<DXContainerModel> children = new ArrayList<>();
    private DXContainerModel parent;
    private boolean exposed;

    public JSONObject getData() { return data; }
    public void setData(JSONObject data) { this.data = data; }
    public JSONObject getFields() { return data == null ? null : data.getJSONObject("fields"); }
    public String getRenderType() { return renderType; }
    public void setRenderType(String renderType) { this.renderType = renderType; }
    public String getLayoutType() { return layoutType; }
    public void setLayoutType(String layoutType) { this.layoutType = layoutType; }
    public JSONObject getStyleModel() { return styleModel; }
    public void setStyleModel(JSONObject styleModel) { this.styleModel = styleModel; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public DXTemplateItem getTemplateItem() { return templateItem; }
    public void setTemplateItem(DXTemplateItem templateItem) { this.templateItem = templateItem; }
    public List<DXContainerModel> getChildren() { return children; }
    public void setChildren(List<DXContainerModel> children) { this.children = children; }
    public DXContainerModel getParent() { return parent; }
    public void setParent(DXContainerModel parent) { this.parent = parent; }
    public boolean isExposed() { return exposed; }
    public void saveExposeState() { exposed = true; }

    @Override
    public String toString() {
        return "DXContainerModel{" + id + "}";
    }
}
