package com.taobao.android.searchbaseframe.datasource.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.bean.MainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.net.impl.MtopNetAdapter;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.Map;

/**
 * Sends a search through the core's API adapter and reads the answer's standard layout:
 * "templates", "pageInfo" (page, pageSize, totalResults, finished, style "wf"/"list"),
 * "layoutInfo", "tabs" and "mods" ("listItems" become the cells, every other module is parsed by
 * its tItemType and kept under its name).
 */
public abstract class BaseSearchResultAdapter<RESULT extends BaseSearchResult> implements SearchRequestAdapter<RESULT> {
    public static final String KEY_LIST_ITEMS = "listItems";

    protected final SCore mCore;

    public BaseSearchResultAdapter(SCore core) {
        mCore = core;
    }

    public abstract MtopNetRequest.Api createApi(Map<String, String> params);

    @Override
    public void doSearch(@NonNull Map<String, String> params, @NonNull RESULT result) {
        MtopNetAdapter adapter = mCore.net().getApiAdapter();
        // Without an API adapter no request is sent; the result fails with code 0.
        if (adapter == null) {
            result.setResultError(new ResultError(0, "no api adapter"));
            return;
        }
        NetResult netResult = adapter.syncRequest(new MtopNetRequest(createApi(params), params));
        // A failed request records the network error and skips parsing.
        if (netResult.isFailed()) {
            result.setResultError(ResultError.fromNetError(netResult.getError()));
            return;
        }
        try {
            JSONObject data = adapter.getDataObject(NetResult.getJSONObject(netResult));
            parseResult(result, data);
        } catch (ResultException e) {
            result.setResultError(e.getError());
        } catch (Exception e) {
            mCore.log().e("BaseSearchResultAdapter", "parse error", e);
            result.setResultError(new ResultError(ResultError.ERROR_PARSE, "parse error", e));
        }
    }

    public void parseResult(RESULT result, JSONObject data) {
        if (data == null) {
            result.setResultError(new ResultError(ResultError.ERROR_PARSE, "empty data"));
            return;
        }
        JSONArray templates = data.getJSONArray("templates");
        if (templates != null) {
            for (int i = 0; i < templates.size(); i++) {
                JSONObject template = templates.getJSONObject(i);
                // Templates without a templateName are skipped, since templates are stored by
                // name.
                if (template != null && template.getString("templateName") != null) {
                    result.addTemplate(TemplateBean.fromJson(template));
                }
            }
        }
        // Parsed before the modules because each cell takes its page number from it. Without
        // pageInfo, cells get the default page info's page.
        JSONObject pageInfo = data.getJSONObject("pageInfo");
        if (pageInfo != null) {
            MainInfoBean mainInfo = new MainInfoBean();
            // Missing numbers read as 0. A totalResults of 0 then means "unknown" when deciding
            // whether there is a next page.
            mainInfo.page = pageInfo.getIntValue("page");
            mainInfo.pageSize = pageInfo.getIntValue("pageSize");
            mainInfo.totalResults = pageInfo.getIntValue("totalResults");
            // Finished only when the value reads exactly "true"; anything else, or nothing, means
            // more pages may follow.
            mainInfo.finished = "true".equals(pageInfo.getString("finished"));
            mainInfo.style = pageInfo.getString("style");
            JSONObject traceArgs = pageInfo.getJSONObject("pageTraceArgs");
            if (traceArgs != null) {
                for (String key : traceArgs.keySet()) {
                    mainInfo.pageTraceArgs.put(key, traceArgs.getString(key));
                }
            }
            result.setMainInfo(mainInfo);
            // "wf" gives a waterfall and any other style a list. No style leaves the list style
            // unset, and the datasource then shows a list.
            if (mainInfo.style != null) {
                result.setListStyle("wf".equals(mainInfo.style) ? ListStyle.WATERFALL : ListStyle.LIST);
            }
        }
        result.setThemeBean(ResultLayoutInfoBean.fromJson(data.getJSONObject("layoutInfo")));
        if (data.getJSONArray("tabs") != null) {
            result.setTabs(TabBean.fromJson(data.getJSONArray("tabs")));
        }
        JSONObject mods = data.getJSONObject("mods");
        if (mods == null) {
            return;
        }
        for (String name : mods.keySet()) {
            Object value = mods.get(name);
            if (KEY_LIST_ITEMS.equals(name) && value instanceof JSONArray) {
                JSONArray items = (JSONArray) value;
                for (int i = 0; i < items.size(); i++) {
                    BaseCellBean cell = mCore.cellParserRegistration().parse(items.getJSONObject(i), result, null);
                    if (cell != null) {
                        cell.pageNo = result.getMainInfo().page;
                        // pagePos is the item's index in listItems and counts items that failed to
                        // parse, so positions can have gaps.
                        cell.pagePos = i;
                        result.addCell(cell);
                    }
                }
            } else if (value instanceof JSONObject) {
                BaseTypedBean mod = mCore.modParserRegistration().parse((JSONObject) value, result);
                if (mod != null) {
                    result.addMod(name, mod);
                }
            }
        }
    }
}
