/*
 * Script-callable bridge for search result cells. On a cell click, small defensive map helpers
 * pull the product id, click trace, detail page, pdp params and image address out of the cell's
 * JSON values. The click then sends a list-item click event and, when ZhiziConfig is enabled and
 * the enclosing holder's model is a search adapter, records next-page tracking parameters. Finally
 * it navigates to the product page with a Bundle of extras. Tracking failures are logged inside
 * their own try block, so navigation still runs after them. Brand entries can also be cached as
 * recent searches.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.framework.AEBasicActivity;
import com.bralelix.service.nav.Nav;
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource;
import com.welteria.module.search.impl.srp.model.SrpSearchModelAdapter;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;

import app.track.util.TrackUtil;
import app.util.Logger;
import app.util.Logger;
import app.search.zhizi.ZhiziConfig;
import app.srp.zenvoza.ZenvozaCellHolder;
import app.search.util.SearchTrackUtil;
import app.core.ids.ViewIds;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Keep
public class MUSProductMoreModule extends MUSModule {

    public static final String MODULE_NAME = "AEXSearchWeexModule";

    public MUSProductMoreModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    /**
     * Returns trace.pdpParams, or null when trace is absent. A null result means the product
     * address gets no extra query parameters.
     */
    private JSONObject getPdpParams(@NonNull JSONObject values) {
        JSONObject ret = null;

        JSONObject trace = values.getJSONObject("trace");
        if (trace != null) {
            ret = trace.getJSONObject("pdpParams");
        }

        return ret;
    }

    /**
     * Walks productElements, then image, then imgUrl, and returns an empty string as soon as a
     * level is not a Map. Example: {"productElements":{"image":{"imgUrl":"a.jpg"}}} gives a.jpg,
     * while {"productElements":"x"} gives an empty string.
     */
    private String getImageUrl(JSONObject values) {
        String ret = "";
        Object o = values.get("productElements");
        if(!(o instanceof Map)) {
            return ret;
        }
        Map map = (Map) o;
        o = map.get("image");
        if(!(o instanceof Map)) {
            return ret;
        }
        map = (Map) o;
        o = map.get("imgUrl");
        if(o != null) {
            ret = o.toString();
        }

        return ret;
    }

    /**
     * Returns trace.click as text, or an empty string when trace or click is missing. A non-empty
     * result is later parsed by jsonToMap, and a parse failure there is caught by the caller's try
     * block.
     */
    private String getClickTrace(@NonNull Map<String, Object> values) {
        String ret = "";

        Map trace = getTraceFromModel(values);
        if (trace != null) {
            Object clickTrace = trace.get("click");
            if (clickTrace != null) {
                ret = clickTrace.toString();
            }
        }

        return ret;
    }

    /**
     * Returns the trace value only when it is a Map. fastjson's JSONObject implements Map, so a
     * nested JSON object qualifies, while a string or number gives null.
     */
    private Map getTraceFromModel(@NonNull Map<String, Object> values) {
        Map trace = null;
        if (values.containsKey("trace")) {
            Object o = values.get("trace");
            if (o instanceof Map) {
                trace = (Map) o;
            }
        }

        return trace;
    }

    /**
     * Returns trace.detailPage as text, defaulting to an empty string so callers can call length()
     * on the result.
     */
    private String getDetailPage(@NonNull Map<String, Object> values) {
        String page = "";

        Map trace = getTraceFromModel(values);
        if (trace != null) {
            Object pageObj = trace.get("detailPage");
            if (pageObj != null) {
                page = pageObj.toString();
            }
        }

        return page;
    }

    /**
     * Returns p4p.clickUrl as text, or null when p4p is missing, is not a Map, or has no clickUrl.
     */
    private String getP4pUrl(@NonNull Map<String, Object> values) {
        String url = null;

        if (values.containsKey("p4p")) {
            Object o = values.get("p4p");
            if (o instanceof Map) {
                Map p4p = (Map) o;
                Object p4pUrl = p4p.get("clickUrl");
                if (p4pUrl == null) {
                    return null;
                }
                url = p4pUrl.toString();
            }
        }

        return url;
    }

    /**
     * Defaults to "0" when productId is missing or its text is empty. Example: the number 123
     * gives "123", and an empty string gives "0".
     */
    private String getProductId(@NonNull Map<String, Object> values) {
        String productId = "0";
        Object o = values.get("productId");
        if (o != null) {
            String id = values.get("productId").toString();
            productId = TextUtils.isEmpty(id) ? "0" : id;
        }
        return productId;
    }

    /**
     * Copies each top-level key of the parsed object with getString, so nested objects and arrays
     * become JSON text. A null parse result yields an empty map, and malformed input throws to the
     * caller.
     */
    private HashMap<String, String> jsonToMap(String jsonStr) throws JSONException {
        HashMap<String, String> data = new HashMap<>();
        JSONObject temp = JSON.parseObject(jsonStr);
        if (temp != null) {
            for (String item : temp.keySet()) {
                data.put(item, temp.getString(item));
            }
        }
        return data;
    }

    /**
     * Walks up the view tree from the render root. It returns the first ancestor tagged with a
     * ZenvozaCellHolder, or null at the top of the tree.
     */
    private ZenvozaCellHolder findWeexViewHolder() {
        View renderRoot = getInstance().getRenderRoot();
        while (renderRoot != null) {
            if (renderRoot.getTag(ViewIds.holderTag) instanceof ZenvozaCellHolder) {
                return (ZenvozaCellHolder) renderRoot.getTag(ViewIds.holderTag);
            }
            // The loop stops once a parent is not a View, which is how the top of the hierarchy is
            // reached.
            if (renderRoot.getParent() instanceof View) {
                renderRoot = (View) renderRoot.getParent();
            } else {
                renderRoot = null;
            }
        }
        return null;
    }


    /**
     * Clicks are handled only when the UI context is an Activity. Exceptions are logged,
     * never rethrown.
     */
    @MUSMethod
    public void weexCellClicked(final JSONObject values) {
        if (getInstance() == null || getInstance().getUIContext() == null) {
            return;
        }
        if (values == null) {
            return;
        }
        try {


            JSONObject model = null;

            Object holderInstance = getInstance().getTag("ae_zenvoza_holder_instance");
            if (holderInstance instanceof ZenvozaCellHolder) {
                ZenvozaCellHolder holder = (ZenvozaCellHolder) holderInstance;
                MuiseCellBean cellBean = holder.getData();
                model = cellBean.mMuiseBean.model;
            }

            if (getInstance().getUIContext() instanceof Activity) {
                // Empty page name and keywords are passed, so the click event has an empty page
                // name and the extras get an empty queryKeywords.
                performProductItemClick((Activity) getInstance().getUIContext(), values, "", "");
            }
        } catch (Exception e) {
            Logger.logError(MODULE_NAME, e);
        }
    }

    /**
     * Extraction runs before any try block, so a failure there propagates to weexCellClicked's
     * catch and nothing is tracked or opened. Once extraction succeeds, tracking errors are logged
     * and navigation still follows.
     */
    private void performProductItemClick(Activity ctx, JSONObject values, String pageName, String queryKeywords) {
        if (ctx == null || values == null) {
            return;
        }

        String productId = getProductId(values);
        String clickTrace = getClickTrace(values);
        String detailPage = getDetailPage(values);
        JSONObject pdpParams = getPdpParams(values);

        try {
            HashMap<String, String> trackInfo;
            // A click trace seeds the event parameters. productId is put afterwards, so it
            // overrides any productId key that came from the trace.
            if (!TextUtils.isEmpty(clickTrace)) {
                trackInfo = jsonToMap(clickTrace);
            } else {
                trackInfo = new HashMap<String, String>();
            }
            trackInfo.put("productId", productId);
            TrackUtil.sendControlClick(pageName, CT.ListItem, "SearchList", trackInfo);

            // The next-page tracking step needs two things: the holder found by walking up from
            // the render root, and holder data that is a MuiseCellBean.
            ZenvozaCellHolder holder = findWeexViewHolder();
            if (holder != null && holder.getData() instanceof MuiseCellBean) {
                boolean isZhiziEnabled = ZhiziConfig.isZhiziEnabled();
                if(isZhiziEnabled){
                    MuiseCellBean cellBean = holder.getData();
                    JSONObject model = cellBean.mMuiseBean.model;
                    JSONObject ModelTrace = model.getJSONObject("trace");
                    if (ModelTrace != null) {
                        if (holder.getModel() instanceof SrpSearchModelAdapter) {
                            SrpSearchDataSource dataSource = ((SrpSearchModelAdapter) holder.getModel()).getCurrentDatasource();
                            String matchType = dataSource.getExtraParam("q");
                            String feedType = "item";
                            // feedType becomes ad when the model carries a p4p object, and stays
                            // item otherwise.
                            if (model.getJSONObject("p4p") != null) {
                                feedType = "ad";
                            }
                            // pageSize is parsed from the datasource's extra param. If it is
                            // absent, String.valueOf yields the text null and parseInt throws
                            // NumberFormatException. The outer catch logs that exception, and
                            // navigation continues.
                            JSONObject nextUtParams = SearchTrackUtil.trackSrpClick2(model.getJSONObject("trace"), dataSource.getPageTrack(), "itemlist", holder.getDataPosition(), cellBean.pageNo,
                                    model.getString("productId"), Integer.parseInt(String.valueOf(dataSource.getExtraParam("pageSize"))), cellBean.pagePos + "", matchType, feedType, model.getJSONObject("descriptionUtLogMap"));
                            // Stores the returned parameters on the default UT tracker as
                            // next-page parameters.
                            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(JSON.toJSONString(nextUtParams));
                        }
                    }

                    SrpSearchDataSource dataSource = ((SrpSearchModelAdapter) holder.getModel()).getCurrentDatasource();
                    String query = dataSource.getExtraParam("q");
                    Map<String, String> bizParams = new HashMap<>();
                    bizParams.put("q", query);
                    // When present, algo_pvid from the click trace is copied as pvid, next to the
                    // query q.
                    String itPvid = trackInfo.get("algo_pvid");
                    if (itPvid != null) {
                        bizParams.put("pvid", itPvid);
                    }

                }


            }
        } catch (Exception ignore) {
            Logger.logError("", ignore);
        }

        // Extras for the product page: source set to search, detail cache turned on, the given
        // keywords, productId, and the image address from getImageUrl.
        Bundle productParams = new Bundle();
        productParams.putString("source", "search");
        productParams.putBoolean("turnOnDetailCache",true);
        if (queryKeywords != null) {
            productParams.putString("queryKeywords", queryKeywords);
        }
        productParams.putString("productId", productId);
        productParams.putString("productDetail_image_url", getImageUrl(values));

        if (!SearchTrackUtil.isTrackingEnabled()) {
            long clickTimeGap = System.currentTimeMillis() - Long.MIN_VALUE;
            productParams.putLong("clickTimeGap", clickTimeGap);
        }
        if (detailPage.length() < 0x20000) {
            productParams.putString("detail.trace.page", detailPage);
        }

        // The product address is built from productId, so a missing id still opens an address
        // ending in 0.html.
        String url = "https://www.storefront.example/item/" + productId + ".html";
        // Each pdpParams key with a non-null string value becomes a query parameter, and null
        // values are skipped. Example: {"a":"1","b":null} adds only a.
        if (pdpParams != null) {
            if (!TextUtils.isEmpty(url)) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                Set<String> ks = pdpParams.keySet();
                for (String k : ks) {
                    if (pdpParams.getString(k) != null) {
                        builder.appendQueryParameter(k, Uri.encode(pdpParams.getString(k)));
                    }
                }
                url = builder.toString();
            }
        }

        // Navigation starts from the Activity, with the bundle attached as extras.
        Nav nav = Nav.from(ctx);
        nav.withExtras(productParams);
        nav.toUri(url);

    }

    /**
     * Returns early on null values or a missing instance or UI context. Failures while reading the
     * product id and detail page are logged, not rethrown.
     */
    @MUSMethod
    public void weexCellQuickViewClicked(JSONObject values) {
        if (values == null) {
            return;
        }
        if (getInstance() == null || getInstance().getUIContext() == null) {
            return;
        }
        String productId = "";
        String detailPage = "";
        try {
            productId = getProductId(values);
            detailPage = getDetailPage(values);
        } catch (Exception e) {
            Logger.logError(MODULE_NAME, e);
        }

    }

    private void productV3Click() {
    }


    /**
     * Caches an entry only when brandLogo, brandName and storeUrl are all strings; otherwise
     * nothing is stored.
     */
    @MUSMethod
    public void saveOneSearchDirectToHistory(JSONObject values) {
        if (values == null) {
            return;
        }
        if (getInstance() == null || getInstance().getUIContext() == null) {
            return;
        }
        try {
            Object name = values.get("brandLogo");
            Object prefix = values.get("brandName");
            Object afterfix = values.get("storeUrl");

            if (name instanceof String && prefix instanceof String && afterfix instanceof String) {
                String keyword = prefix + "";
                String logo = afterfix + "";
                String className = name + "";
                // The arguments go in this order: brandName, three empty strings, storeUrl, then
                // brandLogo.
                SearchTrackUtil.cacheRecentSearch(keyword, "", "", "", logo, className);
            }
        } catch (Exception e) {
            Logger.error(MODULE_NAME, e);
        }
    }
}
