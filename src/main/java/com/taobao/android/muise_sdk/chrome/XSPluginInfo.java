/*
 * Mutable description of one plugin instance. The name, scope text and extra JSON parameters come
 * from the constructor, while the numeric id and type name are set only through setters, so the id
 * reads 0 and the type name null until then. AbsXSPlugin.create returns the instance that onCreate
 * builds, and XSConnectManager writes its getId into each outgoing frame as pluginId.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

public final class XSPluginInfo {
  private JSONObject mExtraParams;
  private int mId;
  private String mPluginName;
  private String mScopeInfo;
  private String mTypeName;

  public XSPluginInfo(String pluginName, String scopeInfo, JSONObject params) {
    this.mPluginName = pluginName;
    this.mScopeInfo = scopeInfo;
    this.mExtraParams = params;
  }

  public JSONObject getExtraParams() {
    return mExtraParams;
  }

  public int getId() {
    return mId;
  }

  public String getPluginName() {
    return mPluginName;
  }

  public String getScopeInfo() {
    return mScopeInfo;
  }

  public String getTypeName() {
    return mTypeName;
  }

  public void setExtraParams(JSONObject params) {
    mExtraParams = params;
  }

  public void setId(int id) {
    mId = id;
  }

  public void setPluginName(String pluginName) {
    mPluginName = pluginName;
  }

  public void setScopeInfo(String scopeInfo) {
    mScopeInfo = scopeInfo;
  }

  public void setTypeName(String typeName) {
    mTypeName = typeName;
  }
}
