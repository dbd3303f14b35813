/*
 * Builds the activate list for an ActivateWidget view. onActivateResult takes a result or null and
 * fills the result's history from the preference store through readHistory. It then hands the
 * widget's adapter one cell list, with the history cell first and the result's activate cells
 * after it. onRefreshEvent wraps a refresh event's module in a fresh result and sends it down the
 * same path. Apart from the marker, the presenter keeps nothing between calls; the widget holds
 * the latest result.
 */
package app.search.activate.ui;

import app.mvp.BasePresenter;
import app.mvp.MvpView;
import app.prefs.PreferenceManager2;
import app.search.activate.mus.MusComponentTag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.module.common.search.pojo.ActivateTypedBean;
import com.bralelix.module.common.search.pojo.LocalSearchHistoryItem;
import com.welteria.module.search.impl.activate.event.EventSearchActivateRefresh;
import com.welteria.module.search.impl.activate.model.dto.ActivateTppResult;
import com.welteria.module.search.impl.activate.model.dto.HistoryBean;
import com.welteria.module.search.impl.activate.model.pojo.HistoryTypedBean;
import com.welteria.module.search.impl.activate.wiget.ActivateWidget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The door's activate presenter: shows the recent searches that SearchTrackUtil keeps
 * ("CACHE_RECENTLY_SEARCH", newest first), then the result's activate cells.
 */
public final class ActivateEventListener extends BasePresenter<app.mvp.MvpView> {
    /**
     * One tag per presenter, created with it and returned unchanged by getMarker.
     */
    private final MusComponentTag marker = new MusComponentTag();

    public final
    @NotNull
    MusComponentTag getMarker() {
        return marker;
    }

    /**
     * Accepts null (nothing to show yet): the list is then emptied. The recent searches are local,
     * so they are read again each time the result is shown (a page resumed after a search shows it).
     */
    public final void onActivateResult(@Nullable ActivateTppResult activateTppResult) {
        MvpView view = getView();
        // Any other view, or an ActivateWidget whose adapter is not set yet, makes the call a
        // no-op. The result is not stored either, so a later call must pass it again.
        if (!(view instanceof ActivateWidget) || ((ActivateWidget) view).getAdapter() == null) {
            return;
        }
        ActivateWidget widget = (ActivateWidget) view;
        widget.setMTppResult(activateTppResult);
        List<ActivateTypedBean> cells = new ArrayList<>();
        if (activateTppResult != null) {
            // The history built here overwrites whatever history the result already carried.
            activateTppResult.history = readHistory();
            // A history with no keywords adds no cell, so an empty store gives only the activate
            // cells; for example, two stored keywords and three activate cells give four cells,
            // history first.
            if (activateTppResult.history != null && !activateTppResult.history.activateItems.isEmpty()) {
                cells.add(activateTppResult.history);
            }
            cells.addAll(activateTppResult.activateList);
        }
        widget.getAdapter().updateDataList(cells);
    }

    public final void onRefreshEvent(@NotNull EventSearchActivateRefresh event) {
        // The fresh result carries only the event's module as originalData; because it goes
        // through onActivateResult, the history is read again.
        ActivateTppResult result = new ActivateTppResult();
        result.originalData = event.refreshMod;
        onActivateResult(result);
    }

    /**
     * Always returns a history bean, possibly with no items, under a fixed title.
     */
    private HistoryTypedBean readHistory() {
        HistoryTypedBean history = new HistoryTypedBean();
        history.title = "Recent searches";
        // A missing key falls back to an empty JSON array, so no items are added; a null parse
        // result is also caught by the loop condition.
        JSONArray saved = JSON.parseArray(PreferenceManager2.getInstance().getString("CACHE_RECENTLY_SEARCH", "[]"));
        for (int i = 0; saved != null && i < saved.size(); i++) {
            JSONObject entry = saved.getJSONObject(i);
            // Each array element is an object whose keys are the keywords and whose values are
            // ignored; for [{"shoes":1},{"bag":2}] the items are shoes then bag, in array order.
            for (String keyword : entry.keySet()) {
                HistoryBean bean = new HistoryBean();
                bean.query = keyword;
                bean.historyItem = new LocalSearchHistoryItem();
                bean.historyItem.keyWord = keyword;
                history.activateItems.add(bean);
            }
        }
        return history;
    }
}
