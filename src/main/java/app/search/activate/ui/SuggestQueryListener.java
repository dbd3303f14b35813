/*
 * Fetches query suggestions for the typed text and shows them in the view. onQueryChanged records
 * the text in query, runs request on the default scheduler and posts the parsed answer through
 * mainHandler. The answer is shown only if query still equals the text it was fetched for.
 * clearSuggestions resets query and shows an empty list, and onSuggestClick opens a search for the
 * tapped bean's keywords. request builds the POST call and turns the first result's mods into
 * SuggestQueryBean items.
 */
package app.search.activate.ui;


import app.core.service.task.executor.SchedulerFactory;
import app.mvp.MvpView;
import app.presenter.base.PresenterContainer;
import app.search.activate.mus.MusComponentTag;
import app.search.nav.SearchNavigator;
import app.search.params.JsonApiRequest;
import app.search.params.SearchRequestParams;
import app.util.Logger;
import h.j.b.g.a.liststyle.SearchApiConstants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.welteria.module.search.impl.activate.model.dto.SearchDoorMods;
import com.welteria.module.search.impl.activate.model.dto.SearchDoorSuggestResult;
import com.welteria.module.search.impl.activate.model.pojo.SuggestQueryBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The door's suggestion presenter: asks the search app (the recommend API) for the queries that
 * match the typed text and hands them to its widget; a tapped suggestion is searched.
 */
public final class SuggestQueryListener extends PresenterContainer<app.mvp.MvpView> {
    private final MusComponentTag marker = new MusComponentTag();
    /** The text now in the bar; an answer for older text is dropped. */
    private volatile String query = "";

    public final
    @NotNull
    MusComponentTag getMarker() {
        return marker;
    }

    /**
     * The index is not used; with no attached view the tap does nothing.
     */
    public final void onSuggestClick(int index, @NotNull SuggestQueryBean bean) {
        MvpView view = getView();
        if (view != null) {
            SearchNavigator.Companion.openSearch(view.getHostActivity(), bean.keywords);
        }
    }

    public final void clearSuggestions() {
        // Resetting query makes any answer still in flight for non-empty text fail the staleness
        // check, so cleared suggestions do not come back.
        query = "";
        show(new ArrayList<>());
    }

    public final void onQueryChanged(@NotNull String keyword) {
        query = keyword;
        // The blocking request runs as a scheduler task; the task returns null, and its result
        // reaches the view only through the posted runnable.
        SchedulerFactory.getDefault().submit(context -> {
            SearchDoorSuggestResult result = request(keyword);
            mainHandler.post(() -> {
                // Answers may land in any order: typing "sh" then "shoe", an "sh" answer that
                // arrives after query became "shoe" is dropped. A null result, from an error or an
                // empty answer, leaves the shown list unchanged.
                if (result != null && keyword.equals(query)) {
                    ArrayList<SuggestQueryBean> list = new ArrayList<>();
                    // queryList is read as plain objects and each is cast back to SuggestQueryBean
                    // in a fresh list for the widget.
                    for (Object bean : result.queryList) {
                        list.add((SuggestQueryBean) bean);
                    }
                    show(list);
                }
            });
            return null;
        });
    }

    /**
     * Blocks until the call ends. Returns null on a missing or empty result array or on any
     * exception; otherwise returns a result whose queryList may be empty.
     */
    private SearchDoorSuggestResult request(String keyword) {
        String[] api = SearchApiConstants.Companion.getApiInfo();
        Map<String, String> params = new HashMap<>();
        SearchRequestParams.ParamsHelper.addAppParams(params, "24881");
        // These entries are put after the app parameters, so they replace any same keys those
        // added.
        params.put("searchBizScene", "suggest");
        params.put("q", keyword);
        // The API info array is read by position for the constructor, and the whole map travels as
        // one JSON string under "params".
        JsonApiRequest request = new JsonApiRequest(api[2], api[0], api[1], "POST");
        request.putRequest("params", JSON.toJSONString(params));
        // appId is copied from the map filled above and is null if nothing put that key.
        request.putRequest("appId", params.get("appId"));
        try {
            JSONObject data = request.request();
            // A null body, a missing "result" array and an empty one all end as null.
            JSONArray firsts = data == null ? null : data.getJSONArray("result");
            if (firsts == null || firsts.isEmpty()) {
                return null;
            }
            SearchDoorSuggestResult result = new SearchDoorSuggestResult();
            // Only the first element of result is read; its mods give asQueryList, whose content
            // array holds the suggestions, and a missing level leaves queryList empty.
            result.mods = firsts.getJSONObject(0).getObject("mods", SearchDoorMods.class);
            JSONArray content = result.mods == null || result.mods.asQueryList == null
                    ? null : result.mods.asQueryList.getJSONArray("content");
            for (int i = 0; content != null && i < content.size(); i++) {
                SuggestQueryBean bean = content.getJSONObject(i).toJavaObject(SuggestQueryBean.class);
                // Each bean is stamped with the keyword it was fetched for.
                bean.inputKeyword = keyword;
                result.queryList.add(bean);
            }
            return result;
        } catch (Exception e) {
            Logger.e("SuggestQueryListener", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void show(ArrayList<SuggestQueryBean> list) {
        MvpView view = getView();
        // Views that are not IViewWidget get nothing. The cast is unchecked, so the widget must
        // accept a list of SuggestQueryBean.
        if (view instanceof IViewWidget) {
            ((IViewWidget<ArrayList<SuggestQueryBean>, ?>) view).bindWithData(list);
        }
    }
}
