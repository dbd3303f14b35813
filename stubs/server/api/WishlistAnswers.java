// Part of the stand-in of the app's server (wishlist part): each user's wish list, keyed by the
// x-uid header the gateway stand-in sends -- mtop.fx.app.wishlist.getItemList (sorted, paged by
// cursor), addItems and removeItems (all of a product's wishes) -- seeded from server/wishlist.json, products from data.json.
// Guests (no x-uid) get these answers too: one wish list for the device, kept up to "guestLimit",
// whose first add asks the guest to sign in (FIRST_ADD_ON_UNLOGGED) and whose list says so too.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ApiFamily;
import server.ServerData;
import server.ServerStandIn;

public class WishlistAnswers implements ApiFamily {
    private static final String[][] SORTS = {
            {"TIME_DESC", "Newest first"}, {"TIME_ASC", "Oldest first"},
            {"PRICE_DESC", "Price high to low"}, {"PRICE_ASC", "Price low to high"}};

    private final JSONObject seed = JSON.parseObject(ServerData.read("server/wishlist.json"));
    /** user id -> wishes in the order added: {"productId", "gmtAddTime"} */
    private final Map<String, List<JSONObject>> wishes = new HashMap<>();

    @Override
    public void register(ServerStandIn.Registry registry) {
        registry.guests("mtop.fx.app.wishlist.getItemList", "mtop.fx.app.wishlist.addItems",
                "mtop.fx.app.wishlist.removeItems");
        // WishListResponse: {"wishItemList", "itemCursor", "itemCount", "sortType", "message"}
        registry.on("mtop.fx.app.wishlist.getItemList", (request, data) -> {
            List<JSONObject> list = new ArrayList<>(of(request.headers.get("x-uid")));
            String order = request.param("orderType", "TIME_DESC");
            Comparator<JSONObject> byTime = Comparator.comparing(w -> w.getString("gmtAddTime"));
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(
                    w -> data.product(w.getString("productId")).getDoubleValue("price"));
            switch (order) {
                case "TIME_ASC": list.sort(byTime); break;
                case "PRICE_DESC": list.sort(byPrice.reversed()); break;
                case "PRICE_ASC": list.sort(byPrice); break;
                default: order = "TIME_DESC"; list.sort(byTime.reversed()); break;
            }
            int from = Math.min(parseInt(request.param("itemCursor"), 0), list.size());
            int to = Math.min(from + Math.max(request.intParam("pageSize", 20), 1), list.size());
            JSONArray items = new JSONArray();
            for (JSONObject w : list.subList(from, to)) {
                items.add(wish(w, data.product(w.getString("productId"))));
            }
            JSONObject out = new JSONObject();
            out.put("wishItemList", items);
            out.put("itemCursor", to < list.size() ? String.valueOf(to) : null);
            out.put("itemCount", list.size());
            JSONObject sortType = new JSONObject();
            JSONArray sortInfo = new JSONArray();
            for (String[] s : SORTS) {
                JSONObject item = new JSONObject();
                item.put("sortKey", s[0]);
                item.put("sortText", s[1]);
                sortInfo.add(item);
                if (s[0].equals(order)) {
                    sortType.put("currentSortType", item);
                }
            }
            sortType.put("sortInfoDTOList", sortInfo);
            out.put("sortType", sortType);
            out.put("message", request.headers.get("x-uid") != null ? message(true, null, null)
                    : message(true, "LIST_UNLOGGED_MSG", "Sign in to keep your wish list on every device"));
            return out;
        });
        // Message: unknown products fail with FAIL_SYS_ADD_FAIL, more than "limit" wishes with
        // FAIL_BIZ_ADD_LOGGED_EXCEEDED
        registry.on("mtop.fx.app.wishlist.addItems", (request, data) -> {
            List<JSONObject> list = of(request.headers.get("x-uid"));
            List<String> ids = ids(request.param("itemIds", "[]"));
            for (String id : ids) {
                if (data.product(id) == null) {
                    return message(false, "FAIL_SYS_ADD_FAIL", "Product " + id + " not found");
                }
            }
            int added = 0;
            for (String id : ids) {
                added += find(list, id) == null ? 1 : 0;
            }
            boolean guest = request.headers.get("x-uid") == null;
            if (list.size() + added > seed.getIntValue(guest ? "guestLimit" : "limit")) {
                return guest ? message(false, "FAIL_BIZ_ADD_UNLOGGED_EXCEEDED", "Sign in to add more wishes")
                        : message(false, "FAIL_BIZ_ADD_LOGGED_EXCEEDED", "Your wish list is full");
            }
            boolean first = guest && list.isEmpty();
            for (String id : ids) {
                if (find(list, id) == null) {
                    JSONObject w = new JSONObject();
                    w.put("productId", id);
                    w.put("gmtAddTime", String.format("%tF %<tT.%<tL", System.currentTimeMillis()) + list.size());
                    list.add(w);
                }
            }
            return first ? message(false, "FIRST_ADD_ON_UNLOGGED", "Sign in to keep your wish list")
                    : message(true, null, null);
        });
        registry.on("mtop.fx.app.wishlist.removeItems", (request, data) -> {
            List<JSONObject> list = of(request.headers.get("x-uid"));
            for (String id : ids(request.param("itemIds", "[]"))) {
                if (!list.removeIf(w -> w.getString("productId").equals(id))) {
                    return message(false, "FAIL_SYS_REMOVE_FAIL", "Product " + id + " is not in the wish list");
                }
            }
            return message(true, null, null);
        });
    }

    private synchronized List<JSONObject> of(String uid) {
        String key = uid == null ? "" : uid;
        return wishes.computeIfAbsent(key, k -> {
            List<JSONObject> list = new ArrayList<>();
            JSONArray seeded = seed.getJSONObject("wishes").getJSONArray(k);
            if (seeded != null) {
                for (Object o : seeded) {
                    list.add((JSONObject) o);
                }
            }
            return list;
        });
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject w : list) {
            if (w.getString("productId").equals(id)) {
                return w;
            }
        }
        return null;
    }

    private static List<String> ids(String param) {
        List<String> ids = new ArrayList<>();
        for (String s : param.replace("[", "").replace("]", "").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        return ids;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Wish: originaPrice is the price now, markPrice the price before a markdown with its discount in
     * percent; status 1 while in stock, else 0 with an invalid message.
     */
    private static JSONObject wish(JSONObject w, JSONObject p) {
        double price = p.getDoubleValue("price");
        double original = p.getDoubleValue("originalPrice");
        String currency = p.getString("currency");
        JSONObject out = new JSONObject();
        out.put("productId", Long.parseLong(p.getString("productId")));
        out.put("gmtAddTime", w.getString("gmtAddTime"));
        out.put("productName", p.getString("title"));
        out.put("productImageUrl", ServerStandIn.get().url(p.getString("image")));
        boolean inStock = p.getIntValue("stock") > 0;
        out.put("status", inStock ? 1 : 0);
        out.put("invalidMsg", inStock ? null : "Out of stock");
        out.put("originaPrice", currency + " " + String.format("%.2f", price));
        if (original > price) {
            out.put("markPrice", currency + " " + String.format("%.2f", original));
            out.put("discount", String.valueOf(Math.round((1 - price / original) * 100)));
        }
        out.put("bigTag", p.getIntValue("orders") >= 300 ? "Best seller" : null);
        return out;
    }

    private static JSONObject message(boolean success, String code, String text) {
        JSONObject out = new JSONObject();
        out.put("success", success);
        out.put("errorCode", code);
        out.put("errorMessage", text);
        out.put("errorTitle", code == null ? null : "Wish list");
        return out;
    }
}
