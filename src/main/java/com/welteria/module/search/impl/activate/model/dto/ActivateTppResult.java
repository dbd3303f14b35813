/*
 * Holds one activate-page response: cell beans, a module order list, search bar config, templates
 * and downloaded template files, history, shading, atmosphere, A/B info and the raw JSON. The
 * lists and maps start empty and non-null, while the other fields stay null until assigned. @Keep
 * keeps the class and its fields through shrinking.
 */
package com.welteria.module.search.impl.activate.model.dto;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.module.common.search.pojo.ZenvozaActivateCellBean;
import com.welteria.module.search.impl.activate.model.pojo.HistoryTypedBean;
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ActivateTppResult {

  public List<ZenvozaActivateCellBean> activateList = new ArrayList<>();
  public List<String> modSortList = new ArrayList<>();
  public JSONObject searchBarConfig;
  public Map<String, TemplateBean> templates = new HashMap<>();
  /**
   * Final and concurrent, so this map reference never changes and entries can be added from
   * several threads without outside locking.
   */
  public final ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> templateFiles
      = new ConcurrentHashMap<>();
  public HistoryTypedBean history;
  public AeSearchBarActionPointDTO searchShadingBean;

  public HeaderAtmosphereBean headerAtmosphere;

  public NavABTestInfo abTestInfo;

  public JSONObject originalData;
  public JSONObject searchCarouselEntry;

}
