// Part of the stand-in of the app's server (search part): the recommend API that the search screens
// request (mtop.relationrecommend.aliexpressRecommend.recommend, its "params" a JSON text):
// appId 24808 answers the category tab (categoryId 206135202) and a category's sub-categories and
// products; appId 24881 answers the search results by keyword (q), category (cid), sort
// (sortType/sortOrder) and filters (minPrice, maxPrice, minRating, inStock), paged by page/pageSize,
// and, with searchBizScene "suggest", the search door's suggested queries for q.
// Categories and products come from data.json, sub-categories, sorts and filters from search.json.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.ApiError;
import server.ApiFamily;
import server.ServerData;
import server.ServerStandIn;

public class SearchAnswers implements ApiFamily {
    public static final String API = "mtop.relationrecommend.aliexpressRecommend.recommend";
    static final String CATEGORY_TAB_ID = "206135202";

    private final JSONObject search = JSON.parseObject(ServerData.read("server/search.json"));

    @Override
    public void register(ServerStandIn.Registry registry) {
        registry.on(API, (request, data) -> {
            JSONObject params = request.jsonParam("params");
            String appId = params.getString("appId");
            if (appId == null) {
                appId = request.param("appId", "");
            }
            if ("24808".equals(appId)) {
                String categoryId = params.getString("categoryId");
                return CATEGORY_TAB_ID.equals(categoryId) ? categoryTab(data) : subCategories(data, categoryId);
            }
            if ("24881".equals(appId)) {
                return "suggest".equals(params.getString("searchBizScene"))
                        ? suggestions(params.getString("q")) : searchResult(data, params);
            }
            throw new ApiError("FAIL_BIZ_APP_ID", "unknown appId " + appId);
        });
    }

    /** {"result":[{"categoryTab":{"categories":[{id,name,vectorGraph,trace}]},"pageInfo":{...}}]} */
    private JSONObject categoryTab(ServerData data) {
        JSONArray categories = new JSONArray();
        for (Object o : data.array("categories")) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("id", c.getString("categoryId"));
            item.put("name", c.getString("name"));
            item.put("vectorGraph", ServerStandIn.get().url(c.getString("image")));
            item.put("trace", trace(c.getString("categoryId"), "category"));
            categories.add(item);
        }
        JSONObject tab = new JSONObject();
        tab.put("categories", categories);
        JSONObject first = new JSONObject();
        first.put("categoryTab", tab);
        first.put("pageInfo", pageInfo("cat-" + CATEGORY_TAB_ID, true));
        return result(first);
    }

    /**
     * One group of the category's sub-categories (each opens the results of that sub-category),
     * then one group of its products (each opens the product's page).
     */
    private JSONObject subCategories(ServerData data, String categoryId) {
        JSONObject category = category(data, categoryId);
        if (category == null) {
            throw new ApiError("FAIL_BIZ_NO_CATEGORY", "no category " + categoryId);
        }
        JSONArray groups = new JSONArray();
        JSONArray subs = new JSONArray();
        JSONArray known = search.getJSONObject("subCategories").getJSONArray(categoryId);
        for (Object o : known == null ? new JSONArray() : known) {
            JSONObject s = (JSONObject) o;
            subs.add(cell(s.getString("id"), s.getString("name"),
                    "https://www.storefront.example/category/" + s.getString("id") + ".html"));
        }
        groups.add(group(categoryId, category.getString("name"), subs));
        JSONArray products = new JSONArray();
        for (JSONObject p : productsOf(data, categoryId)) {
            products.add(cell(p.getString("productId"), p.getString("title"),
                    "https://www.storefront.example/item/" + p.getString("productId") + ".html"));
        }
        groups.add(group(categoryId + "-products", "Products", products));
        JSONObject first = new JSONObject();
        first.put("listItems", groups);
        first.put("pageInfo", pageInfo("sub-" + categoryId, true));
        return result(first);
    }

    /** The door's suggestions: mods asQueryList with search.json's queries that contain q. */
    private JSONObject suggestions(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        JSONArray content = new JSONArray();
        for (Object o : search.getJSONArray("suggestions")) {
            if (!q.isEmpty() && String.valueOf(o).contains(q)) {
                JSONObject item = new JSONObject();
                item.put("keywords", o);
                content.add(item);
            }
        }
        JSONObject asQueryList = new JSONObject();
        asQueryList.put("content", content);
        JSONObject mods = new JSONObject();
        mods.put("asQueryList", asQueryList);
        JSONObject first = new JSONObject();
        first.put("mods", mods);
        return result(first);
    }

    /** The results page: mods itemList, sortBar and searchRefineFilters, layoutInfo, pageInfo, templates. */
    private JSONObject searchResult(ServerData data, JSONObject params) {
        String query = params.getString("q");
        String cid = params.getString("cid");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.array("products")) {
            JSONObject p = (JSONObject) o;
            if (matches(p, query) && inCategory(p, cid) && passes(p, params)) {
                found.add(p);
            }
        }
        String sortType = params.getString("sortType");
        String sortOrder = params.getString("sortOrder");
        Comparator<JSONObject> order = null;
        if ("orders".equals(sortType)) {
            order = Comparator.comparingInt((JSONObject p) -> p.getIntValue("orders")).reversed();
        } else if ("price".equals(sortType)) {
            order = Comparator.comparingDouble(p -> p.getDoubleValue("price"));
            if ("desc".equals(sortOrder)) {
                order = order.reversed();
            }
        }
        if (order != null) {
            found.sort(order);
        }
        int page = Math.max(parse(params.getString("page"), 1), 1);
        int pageSize = Math.max(parse(params.getString("pageSize"), 20), 1);
        int from = Math.min((page - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        JSONArray content = new JSONArray();
        for (JSONObject p : found.subList(from, to)) {
            JSONObject item = new JSONObject();
            item.put("itemType", "productV3");
            item.put("tItemType", "nt_srp_product");
            item.put("productId", p.getString("productId"));
            item.put("title", p.getString("title"));
            item.put("price", p.getString("price"));
            item.put("currency", p.getString("currency"));
            item.put("image", ServerStandIn.get().url(p.getString("image")));
            item.put("orders", p.getIntValue("orders"));
            item.put("rating", p.getDoubleValue("rating"));
            item.put("productDetailUrl", "https://www.storefront.example/item/" + p.getString("productId") + ".html");
            item.put("trace", trace(p.getString("productId"), "product"));
            content.add(item);
        }
        JSONObject mods = new JSONObject();
        JSONObject itemList = new JSONObject();
        itemList.put("content", content);
        mods.put("itemList", itemList);
        mods.put("sortBar", sortBar(sortType == null ? "default" : sortType, sortOrder == null ? "" : sortOrder));
        mods.put("searchRefineFilters", filters(params));
        if (found.isEmpty()) {
            JSONObject tips = new JSONObject();
            JSONObject tipsContent = new JSONObject();
            tipsContent.put("tipsType", "no_items_found");
            tipsContent.put("tipsMessage", "Sorry, no items match \"" + (query == null ? "" : query) + "\"");
            tips.put("content", tipsContent);
            mods.put("searchTips", tips);
        }
        JSONObject pageInfo = pageInfo("srp-" + (query == null ? "" : query) + "-" + cid, to >= found.size());
        pageInfo.put("page", page);
        pageInfo.put("pageSize", pageSize);
        pageInfo.put("totalResults", found.size());
        pageInfo.put("displayStyle", "list");
        JSONArray templates = new JSONArray();
        templates.add(template("nt_srp_product", "productV3"));
        templates.add(template("nt_srp_filter", "filter"));
        // the list headers that the page places above the list: the sort bar (with the filter entry)
        JSONObject layoutInfo = new JSONObject();
        layoutInfo.put("listHeaders", JSON.parseArray("[\"sortBar\"]"));
        JSONObject out = new JSONObject();
        out.put("mods", mods);
        out.put("layoutInfo", layoutInfo);
        out.put("pageInfo", pageInfo);
        out.put("templates", templates);
        return out;
    }

    private static JSONObject template(String name, String bizItemType) {
        JSONObject template = new JSONObject();
        template.put("templateName", name);
        template.put("bizItemType", bizItemType);
        template.put("version", "1");
        template.put("url", ServerStandIn.get().url("/tpl/" + name + ".js"));
        template.put("md5", server.TemplateFiles.md5(name + ".js"));
        return template;
    }

    private JSONObject sortBar(String sortType, String sortOrder) {
        JSONArray groups = new JSONArray();
        for (Object o : search.getJSONArray("sorts")) {
            JSONObject s = (JSONObject) o;
            JSONObject group = new JSONObject();
            group.put("sortType", s.getString("sortType"));
            group.put("sortMultiCopy", s.getString("sortMultiCopy"));
            JSONArray orders = new JSONArray();
            for (Object x : s.getJSONArray("orders")) {
                JSONObject option = (JSONObject) JSON.parse(((JSONObject) x).toJSONString());
                boolean selected = sortType.equals(s.getString("sortType"))
                        && (s.getJSONArray("orders").size() == 1 || sortOrder.equals(option.getString("order")));
                option.put("selected", selected);
                orders.add(option);
            }
            group.put("sortOrders", orders);
            groups.add(group);
        }
        JSONObject bar = new JSONObject();
        bar.put("tItemType", "nt_mainsearch_sortbar");
        bar.put("content", groups);
        return bar;
    }

    /** The filter panel's choices (each with the params it adds) and the values the request applied. */
    private JSONObject filters(JSONObject params) {
        JSONArray fields = new JSONArray();
        int selected = 0;
        for (Object o : search.getJSONArray("filters")) {
            JSONObject f = (JSONObject) JSON.parse(((JSONObject) o).toJSONString());
            String value = params.getString(f.getString("paramName"));
            JSONObject searchParams = new JSONObject();
            searchParams.put(f.getString("paramName"), f.getString("value"));
            f.put("searchParams", searchParams.toJSONString());
            if (value != null && !value.isEmpty()) {
                f.put("selectedValue", value);
                selected++;
            }
            fields.add(f);
        }
        JSONObject filter = new JSONObject();
        filter.put("tItemType", "nt_srp_filter");
        filter.put("content", fields);
        filter.put("selectedFilterCount", selected);
        return filter;
    }

    private static boolean matches(JSONObject p, String query) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String title = p.getString("title").toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("[\\s+]+")) {
            if (!title.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** A category id matches its own products, a sub-category id its parent's products. */
    private boolean inCategory(JSONObject p, String cid) {
        if (cid == null || cid.isEmpty()) {
            return true;
        }
        String own = p.getString("categoryId");
        if (own.equals(cid)) {
            return true;
        }
        JSONArray subs = search.getJSONObject("subCategories").getJSONArray(own);
        for (Object o : subs == null ? new JSONArray() : subs) {
            if (cid.equals(((JSONObject) o).getString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean passes(JSONObject p, JSONObject params) {
        double price = p.getDoubleValue("price");
        String min = params.getString("minPrice");
        String max = params.getString("maxPrice");
        String rating = params.getString("minRating");
        if (min != null && !min.isEmpty() && price < parseDouble(min)) {
            return false;
        }
        if (max != null && !max.isEmpty() && price > parseDouble(max)) {
            return false;
        }
        if (rating != null && !rating.isEmpty() && p.getDoubleValue("rating") < parseDouble(rating)) {
            return false;
        }
        return !"true".equals(params.getString("inStock")) || p.getIntValue("stock") > 0;
    }

    private static List<JSONObject> productsOf(ServerData data, String categoryId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.array("products")) {
            JSONObject p = (JSONObject) o;
            if (categoryId.equals(p.getString("categoryId"))) {
                out.add(p);
            }
        }
        return out;
    }

    private static JSONObject category(ServerData data, String categoryId) {
        for (Object o : data.array("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("categoryId").equals(categoryId)) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject group(String id, String name, JSONArray subCategories) {
        JSONObject title = cell(id, name, "");
        title.put("subCategories", subCategories);
        JSONArray items = new JSONArray();
        items.add(title);
        JSONObject info = new JSONObject();
        info.put("items", items);
        JSONObject group = new JSONObject();
        group.put("info", info);
        return group;
    }

    private static JSONObject cell(String id, String name, String appUrl) {
        JSONObject cell = new JSONObject();
        cell.put("id", id);
        cell.put("name", name);
        cell.put("appUrl", appUrl);
        cell.put("trace", trace(id, "category"));
        return cell;
    }

    private static JSONObject trace(String id, String type) {
        JSONObject utLogMap = new JSONObject();
        utLogMap.put("x_object_id", id);
        utLogMap.put("x_object_type", type);
        JSONObject all = new JSONObject();
        all.put("utLogMap", utLogMap);
        JSONObject trace = new JSONObject();
        trace.put("all", all);
        return trace;
    }

    private static JSONObject pageInfo(String streamId, boolean finished) {
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("streamId", streamId);
        pageInfo.put("finished", String.valueOf(finished));
        return pageInfo;
    }

    private static JSONObject result(JSONObject first) {
        JSONArray result = new JSONArray();
        result.add(first);
        JSONObject out = new JSONObject();
        out.put("result", result);
        return out;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
