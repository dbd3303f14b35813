// Part of the stand-in of the app's server (cart part): the shopping bag of each user (by the x-uid
// header the gateway stand-in sends; "guest" without one, whose bag starts empty), kept in the
// data's "cart" object and seeded from its "items" -- mtop.fx.carts.render (the bag as an ultron
// page: header, notice, title, products, the unavailable-items notice and the summary with its
// totals), mtop.fx.carts.edit (the change that one component's "operationType" names:
// UPDATE_QUANTITY, DELETE, ADD_WISH_LIST (into the caller's wish list, WishlistAnswers), then the
// new page; the unavailable-items notice also offers a redirect), mtop.fx.carts.add (a line per SKU; within the product's and the SKU's stock, with what the bag holds) and mtop.fx.carts.count. Products and stock come from data.json; a product without stock is an
// unavailable item.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.ApiError;
import server.ApiFamily;
import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

public class CartAnswers implements ApiFamily {
    static final String ITEM_URL = "https://www.shop.example/item/%s.html";
    private static final BigDecimal FREE_SHIPPING = new BigDecimal("30.00");
    private static final BigDecimal SHIPPING = new BigDecimal("4.99");

    @Override
    public void register(ServerStandIn.Registry registry) {
        // the bag's requests check no login: a guest has a bag of its own, empty at first
        registry.guests("mtop.fx.carts.render", "mtop.fx.carts.edit", "mtop.fx.carts.add", "mtop.fx.carts.count");
        registry.on("mtop.fx.carts.render", (request, data) -> {
            synchronized (data) {
                return render(bag(request, data), data, request);
            }
        });
        registry.on("mtop.fx.carts.edit", (request, data) -> {
            synchronized (data) {
                JSONArray bag = bag(request, data);
                edit(bag, request.jsonParam("params"), data, request);
                return render(bag, data, request);
            }
        });
        // CartAddResponse: {"cartNum", "addItems", "errorItems"}
        registry.on("mtop.fx.carts.add", (request, data) -> {
            synchronized (data) {
                JSONArray bag = bag(request, data);
                JSONArray added = new JSONArray();
                JSONArray errors = new JSONArray();
                JSONArray wanted = JSON.parseArray(request.param("addItems", "[]"));
                for (int i = 0; i < wanted.size(); i++) {
                    JSONObject want = wanted.getJSONObject(i);
                    String itemId = want.getString("itemId");
                    JSONObject product = itemId == null ? null : data.product(itemId);
                    int quantity = Math.max(want.getIntValue("quantity"), 1);
                    String skuId = want.getString("skuId");
                    // one line per SKU; the product's stock counts all its lines
                    JSONObject line = null;
                    int inBag = 0;
                    for (int j = 0; product != null && j < bag.size(); j++) {
                        JSONObject other = bag.getJSONObject(j);
                        if (!itemId.equals(other.getString("productId"))) continue;
                        inBag += other.getIntValue("quantity");
                        if (java.util.Objects.equals(skuId, other.getString("skuId"))) line = other;
                    }
                    int inLine = line == null ? 0 : line.getIntValue("quantity");
                    if (product == null || product.getIntValue("stock") < inBag + quantity
                            || DetailAnswers.skuStock(itemId, skuId) < inLine + quantity) {
                        errors.add(want);
                        continue;
                    }
                    if (line == null) {
                        line = new JSONObject();
                        line.put("cartId", nextCartId(bag));
                        line.put("productId", itemId);
                        line.put("skuId", skuId);
                        line.put("selected", true);
                        bag.add(line);
                    }
                    line.put("quantity", inLine + quantity);
                    JSONObject item = new JSONObject();
                    item.put("itemId", itemId);
                    item.put("skuId", skuId);
                    item.put("quantity", quantity);
                    item.put("cartItemId", line.getString("cartId"));
                    item.put("mainItem", true);
                    added.add(item);
                }
                if (added.isEmpty()) {
                    throw new ApiError("ADD_CART_FAILED", "This item could not be added to your bag.");
                }
                JSONObject out = new JSONObject();
                out.put("cartNum", count(bag, data));
                out.put("addItems", added);
                out.put("errorItems", errors);
                return out;
            }
        });
        // CartCountResponse: {"cartNum"}
        registry.on("mtop.fx.carts.count", (request, data) -> {
            synchronized (data) {
                JSONObject out = new JSONObject();
                out.put("cartNum", count(bag(request, data), data));
                return out;
            }
        });
    }

    /** The caller's bag (lines {cartId, productId, skuId, quantity, selected}), from the seed on first use (a guest's empty). */
    static JSONArray bag(ApiRequest request, ServerData data) {
        JSONObject cart = data.object("cart");
        JSONObject bags = cart.getJSONObject("bags");
        if (bags == null) {
            bags = new JSONObject();
            cart.put("bags", bags);
        }
        String user = request.headers.get("x-uid");
        if (user == null || user.isEmpty()) user = "guest";
        JSONArray bag = bags.getJSONArray(user);
        if (bag == null) {
            bag = "guest".equals(user) ? new JSONArray() : JSON.parseArray(cart.getJSONArray("items").toJSONString());
            bags.put(user, bag);
        }
        return bag;
    }

    static boolean valid(JSONObject line, ServerData data) {
        JSONObject product = data.product(line.getString("productId"));
        return product != null && product.getIntValue("stock") > 0;
    }

    /** What a line may hold: its SKU's stock and the product's stock less what the product's other lines hold, as the add checks. */
    static int stock(JSONArray bag, JSONObject line, ServerData data) {
        String itemId = line.getString("productId");
        int stock = data.product(itemId).getIntValue("stock");
        for (int i = 0; i < bag.size(); i++) {
            JSONObject other = bag.getJSONObject(i);
            if (other != line && itemId.equals(other.getString("productId"))) stock -= other.getIntValue("quantity");
        }
        return Math.min(stock, DetailAnswers.skuStock(itemId, line.getString("skuId")));
    }

    static int count(JSONArray bag, ServerData data) {
        int n = 0;
        for (int i = 0; i < bag.size(); i++) {
            JSONObject line = bag.getJSONObject(i);
            if (valid(line, data)) n += line.getIntValue("quantity");
        }
        return n;
    }

    static String money(BigDecimal amount) {
        return String.format(Locale.US, "US $%.2f", amount);
    }

    private static JSONObject find(JSONArray bag, String key, String value) {
        for (int i = 0; i < bag.size(); i++) {
            if (value.equals(bag.getJSONObject(i).getString(key))) return bag.getJSONObject(i);
        }
        return null;
    }

    private static String nextCartId(JSONArray bag) {
        int max = 0;
        for (int i = 0; i < bag.size(); i++) {
            String id = bag.getJSONObject(i).getString("cartId");
            try {
                max = Math.max(max, Integer.parseInt(id.substring(1)));
            } catch (RuntimeException ignored) {
                // an id of another form does not count
            }
        }
        return "c" + (max + 1);
    }

    /** Applies the change the operating component carries ({operator, data: {key: {fields}}}). */
    private static void edit(JSONArray bag, JSONObject params, ServerData data, ApiRequest request) {
        String operator = params.getString("operator");
        JSONObject component = params.getJSONObject("data") == null ? null : params.getJSONObject("data").getJSONObject(operator);
        JSONObject fields = component == null ? null : component.getJSONObject("fields");
        if (fields == null) {
            throw new ApiError("CART_EDIT_PARAM_ERROR", "Nothing to change.");
        }
        String operation = String.valueOf(fields.getString("operationType")).toUpperCase(Locale.US);
        if (operator.startsWith("product_")) {
            JSONObject line = find(bag, "cartId", fields.getString("cartId"));
            if (line == null) {
                throw new ApiError("CART_ITEM_NOT_FOUND", "This item is no longer in your bag.");
            }
            switch (operation) {
                case "UPDATE_QUANTITY": {
                    int quantity = fields.getJSONObject("quantity").getIntValue("current");
                    int stock = stock(bag, line, data);
                    if (quantity < 1 || quantity > stock) {
                        throw new ApiError("QUANTITY_OUT_OF_RANGE", "Only " + stock + " left in stock.");
                    }
                    line.put("quantity", quantity);
                    break;
                }
                case "ADD_WISH_LIST":
                    wish(Collections.singletonList(line.getString("productId")), request);
                    bag.remove(line);
                    break;
                case "DELETE":
                    bag.remove(line);
                    break;
                case "NULL": // an unchanged quantity sends no change (ProductComponent.updateQuantity)
                    break;
                default:
                    throw new ApiError("CART_EDIT_PARAM_ERROR", "Unknown change " + operation + ".");
            }
        } else if ("DELETE".equals(operation) || "ADD_WISH_LIST".equals(operation)) {
            // the unavailable-items notice and the checkout popup act on every unavailable item
            List<Object> invalid = new ArrayList<>();
            List<String> products = new ArrayList<>();
            for (int i = 0; i < bag.size(); i++) {
                if (!valid(bag.getJSONObject(i), data)) {
                    invalid.add(bag.get(i));
                    products.add(bag.getJSONObject(i).getString("productId"));
                }
            }
            if ("ADD_WISH_LIST".equals(operation) && !products.isEmpty()) wish(products, request);
            bag.removeAll(invalid);
        }
    }

    /** A move to the wish list adds the products to the caller's wish list, by the wish list's own rules. */
    private static void wish(List<String> productIds, ApiRequest request) {
        ServerStandIn.Result result = ServerStandIn.get().answer(new ApiRequest("mtop.fx.app.wishlist.addItems", "1.0",
                "POST", Collections.singletonMap("itemIds", productIds.toString()), request.headers));
        JSONObject message = result.data instanceof JSONObject ? (JSONObject) result.data : new JSONObject();
        // a guest's first wish is kept (the wish list then asks the guest to sign in)
        if (!message.getBooleanValue("success") && !"FIRST_ADD_ON_UNLOGGED".equals(message.getString("errorCode"))) {
            throw new ApiError(String.valueOf(message.getOrDefault("errorCode", result.errorCode)),
                    String.valueOf(message.getOrDefault("errorMessage", result.errorMsg)));
        }
    }

    private static JSONObject render(JSONArray bag, ServerData data, ApiRequest request) {
        JSONObject components = new JSONObject();
        JSONArray order = new JSONArray();
        List<JSONObject> valid = new ArrayList<>();
        List<JSONObject> invalid = new ArrayList<>();
        for (int i = 0; i < bag.size(); i++) {
            JSONObject line = bag.getJSONObject(i);
            (valid(line, data) ? valid : invalid).add(line);
        }
        int count = count(bag, data);
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JSONObject line : valid) {
            subtotal = subtotal.add(new BigDecimal(data.product(line.getString("productId")).getString("price"))
                    .multiply(BigDecimal.valueOf(line.getIntValue("quantity"))));
        }

        JSONObject header = new JSONObject();
        header.put("text", count > 0 ? "Shopping Bag (" + count + ")" : "Shopping Bag");
        add(components, order, "header_1", "app_carts_header", "header", header);

        if (bag.isEmpty()) {
            boolean guest = request.headers.get("x-uid") == null;
            JSONObject empty = new JSONObject();
            empty.put("title", "Your bag is empty");
            empty.put("text", guest ? "Sign in to see the items you added before." : "Find something you love.");
            empty.put("isLogin", !guest);
            JSONArray actions = new JSONArray();
            actions.add(action("Start shopping", "redirect", "https://www.shop.example/home.htm", "primary"));
            if (guest) actions.add(action("Sign in", "login", null, "secondary"));
            empty.put("actions", actions);
            add(components, order, "empty_1", "app_carts_empty", "body", empty);
        } else {
            JSONObject notice = new JSONObject();
            notice.put("content", subtotal.compareTo(FREE_SHIPPING) >= 0 ? "Free shipping on this order"
                    : "Add " + money(FREE_SHIPPING.subtract(subtotal)) + " more for free shipping");
            add(components, order, "notice_1", "app_carts_notice", "body", notice);
            if (!valid.isEmpty()) {
                JSONObject title = new JSONObject();
                title.put("text", "Available items (" + valid.size() + ")");
                add(components, order, "title_1", "app_carts_titile", "body", title);
            }
            for (JSONObject line : valid) {
                add(components, order, "product_" + line.getString("cartId"), "app_carts_product", "body", product(bag, line, data, true));
            }
            if (!invalid.isEmpty()) {
                JSONObject notice2 = new JSONObject();
                notice2.put("allInvalidText", invalid.size() + " unavailable item" + (invalid.size() > 1 ? "s" : ""));
                JSONArray actions = new JSONArray();
                actions.add(action("Move to wishlist", "ADD_WISH_LIST", null, null));
                actions.add(action("Delete", "DELETE", null, null));
                actions.add(action("Shop more", "redirect", "https://www.shop.example/home.htm", null));
                notice2.put("actions", actions);
                add(components, order, "invalid_notice_1", "app_carts_invalid_notice", "body", notice2);
                for (JSONObject line : invalid) {
                    add(components, order, "product_" + line.getString("cartId"), "app_carts_product", "body", product(bag, line, data, false));
                }
            }
        }

        BigDecimal shipping = subtotal.signum() == 0 || subtotal.compareTo(FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : SHIPPING;
        JSONObject summary = new JSONObject();
        JSONArray lines = new JSONArray();
        lines.add(summaryLine("Subtotal", money(subtotal)));
        lines.add(summaryLine("Shipping", shipping.signum() == 0 ? "Free" : money(shipping)));
        lines.add(summaryLine("Total", money(subtotal.add(shipping))));
        summary.put("summaryLines", lines);
        JSONObject checkout = action("Checkout (" + count + ")", "checkout", null, "primary");
        checkout.put("disable", count == 0);
        summary.put("action", checkout);
        if (!invalid.isEmpty() && count > 0) {
            JSONObject unavailable = new JSONObject();
            unavailable.put("title", "Some items are unavailable");
            unavailable.put("des", "These items can't be ordered now. Remove them to continue.");
            JSONArray products = new JSONArray();
            for (JSONObject line : invalid) {
                JSONObject p = new JSONObject();
                p.put("image", ServerStandIn.get().url(data.product(line.getString("productId")).getString("image")));
                p.put("id", line.getString("productId"));
                products.add(p);
            }
            unavailable.put("products", products);
            JSONArray actions = new JSONArray();
            actions.add(action("Remove and continue", "DELETE", null, "primary"));
            actions.add(action("Move to wishlist", "ADD_WISH_LIST", null, "secondary"));
            actions.add(action("Cancel", "cancel", null, "other"));
            unavailable.put("actions", actions);
            summary.put("unavailableGood", unavailable);
        }
        add(components, order, "summary_1", "app_carts_summary", "footer", summary);

        JSONObject structure = new JSONObject();
        structure.put("root", order);
        JSONObject hierarchy = new JSONObject();
        hierarchy.put("root", "root");
        hierarchy.put("structure", structure);
        JSONObject global = new JSONObject();
        global.put("totalItemsCount", count);
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", hierarchy);
        out.put("global", global);
        return out;
    }

    private static void add(JSONObject components, JSONArray order, String key, String type, String position, JSONObject fields) {
        JSONObject component = new JSONObject();
        component.put("id", key);
        component.put("tag", type);
        component.put("type", type);
        component.put("position", position);
        component.put("fields", fields);
        components.put(key, component);
        order.add(key);
    }

    private static JSONObject product(JSONArray bag, JSONObject line, ServerData data, boolean valid) {
        JSONObject product = data.product(line.getString("productId"));
        int quantity = line.getIntValue("quantity");
        int stock = stock(bag, line, data);
        JSONObject fields = new JSONObject();
        fields.put("cartId", line.getString("cartId"));
        fields.put("itemId", product.getString("productId"));
        fields.put("skuId", line.getString("skuId") != null ? line.getString("skuId") : product.getString("productId") + "-1");
        fields.put("valid", valid);
        fields.put("title", product.getString("title"));
        fields.put("img", ServerStandIn.get().url(product.getString("image")));
        fields.put("itemUrl", String.format(ITEM_URL, product.getString("productId")));
        if (!valid) fields.put("invalidText", "Sold out");
        JSONObject prices = new JSONObject();
        JSONObject children = new JSONObject();
        children.put("discountPrice", price(product.getString("price")));
        JSONArray keys = new JSONArray();
        keys.add("discountPrice");
        if (!product.getString("price").equals(product.getString("originalPrice"))) {
            children.put("retailPrice", price(product.getString("originalPrice")));
            keys.add("retailPrice");
        }
        prices.put("children", children);
        prices.put("displayPriceKeys", keys);
        fields.put("prices", prices);
        JSONObject q = new JSONObject();
        q.put("editable", valid);
        q.put("min", 1);
        q.put("max", Math.max(stock, 1));
        q.put("origin", quantity);
        q.put("current", quantity);
        q.put("maxLimitTip", "Only " + stock + " left in stock");
        fields.put("quantity", q);
        JSONArray actions = new JSONArray();
        actions.add(action("Delete", "DELETE", null, null));
        if (valid) actions.add(action("Move to wishlist", "ADD_WISH_LIST", null, null));
        fields.put("actions", actions);
        return fields;
    }

    private static JSONObject price(String value) {
        JSONObject price = new JSONObject();
        price.put("value", value);
        price.put("currency", "USD");
        price.put("formattedAmount", money(new BigDecimal(value)));
        return price;
    }

    private static JSONObject summaryLine(String title, String content) {
        JSONObject line = new JSONObject();
        JSONObject t = new JSONObject();
        t.put("title", title);
        JSONObject c = new JSONObject();
        c.put("content", content);
        line.put("title", t);
        line.put("content", c);
        return line;
    }

    private static JSONObject action(String text, String operate, String redirectURL, String btnType) {
        JSONObject action = new JSONObject();
        action.put("text", text);
        action.put("operate", operate);
        if (redirectURL != null) action.put("redirectURL", redirectURL);
        if (btnType != null) action.put("btnType", btnType);
        return action;
    }
}
