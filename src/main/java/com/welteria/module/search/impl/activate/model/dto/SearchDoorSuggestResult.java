/*
 * Holds a suggest response: its modules, a typed query list, templates, downloaded template files
 * and a trace object. The list and maps start empty and non-null, while mods and trace start null.
 */
package com.welteria.module.search.impl.activate.model.dto;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.module.common.search.pojo.ActivateTypedBean;
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchDoorSuggestResult {
  public SearchDoorMods mods;
  public Map<String, TemplateBean> templates = new HashMap<>();
  public List<ActivateTypedBean> queryList = new ArrayList<>();
  /**
   * Final and concurrent, so the map reference is fixed and entries can be put from several
   * threads without outside locking.
   */
  public final ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> templateFiles
      = new ConcurrentHashMap<>();
  public JSONObject trace;
}
