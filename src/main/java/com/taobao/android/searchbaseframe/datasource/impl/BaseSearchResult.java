package com.taobao.android.searchbaseframe.datasource.impl;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.bean.MainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.unitrace.ITraceHolder;
import com.taobao.android.searchbaseframe.unitrace.UniTraceBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed search page: the list cells, the named modules, the layout of header and footer
 * slots, the tabs, the templates the page names and the traces its blocks carried. The total
 * result of a datasource gathers the cells of every page loaded so far.
 */
public class BaseSearchResult extends SearchResult implements ITraceHolder {
    protected final SCore mCore;
    private final List<BaseCellBean> mCells = new ArrayList<>();
    private final Map<String, BaseTypedBean> mMods = new HashMap<>();
    private final Map<String, TemplateBean> mTemplates = new HashMap<>();
    private final Map<String, UniTraceBean> mTraces = new HashMap<>();
    private ResultLayoutInfoBean mThemeBean = new ResultLayoutInfoBean();
    private MainInfoBean mMainInfo = new MainInfoBean();
    private List<TabBean> mTabs;
    private ListStyle mListStyle;

    public BaseSearchResult(SCore core, boolean isNew) {
        super(isNew);
        mCore = core;
    }

    public SCore getCore() {
        return mCore;
    }

    public List<BaseCellBean> getCells() {
        return mCells;
    }

    public int getCellsCount() {
        return mCells.size();
    }

    @Nullable
    public BaseCellBean getCell(int index) {
        return index >= 0 && index < mCells.size() ? mCells.get(index) : null;
    }

    public void addCell(BaseCellBean cell) {
        mCells.add(cell);
    }

    public boolean hasListResult() {
        return !mCells.isEmpty();
    }

    @Nullable
    public BaseTypedBean getMod(String name) {
        return mMods.get(name);
    }

    public void addMod(String name, BaseTypedBean mod) {
        mMods.put(name, mod);
    }

    public Map<String, BaseTypedBean> getMods() {
        return mMods;
    }

    @Nullable
    public TemplateBean getTemplate(String name) {
        return name == null ? null : mTemplates.get(name);
    }

    public void addTemplate(TemplateBean template) {
        mTemplates.put(template.templateName, template);
    }

    public Map<String, TemplateBean> getTemplates() {
        return mTemplates;
    }

    public ResultLayoutInfoBean getThemeBean() {
        return mThemeBean;
    }

    public void setThemeBean(ResultLayoutInfoBean themeBean) {
        mThemeBean = themeBean == null ? new ResultLayoutInfoBean() : themeBean;
    }

    public MainInfoBean getMainInfo() {
        return mMainInfo;
    }

    public void setMainInfo(MainInfoBean mainInfo) {
        mMainInfo = mainInfo;
    }

    @Nullable
    public List<TabBean> getTabs() {
        return mTabs;
    }

    public void setTabs(List<TabBean> tabs) {
        mTabs = tabs;
    }

    @Nullable
    public ListStyle getListStyle() {
        return mListStyle;
    }

    public void setListStyle(ListStyle listStyle) {
        mListStyle = listStyle;
    }

    public void recordUniTrace(String traceId, UniTraceBean bean) {
        mTraces.put(traceId, bean);
    }

    @Nullable
    @Override
    public UniTraceBean getUniTrace(String traceId) {
        return traceId == null ? null : mTraces.get(traceId);
    }

    /**
     * Adds a next page to this total result: its cells after these, and its templates and
     * traces; page info follows the newest page.
     */
    public void merge(BaseSearchResult page) {
        mCells.addAll(page.mCells);
        mTemplates.putAll(page.mTemplates);
        mTraces.putAll(page.mTraces);
        mMainInfo = page.mMainInfo;
    }
}
