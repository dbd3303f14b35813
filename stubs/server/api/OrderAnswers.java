// Part of the stand-in of the app's server (order part): the checkout of the caller's bag (the
// selected lines whose product is in stock, kept by CartAnswers) to the caller's saved address
// (AddressAnswers' list) -- mtop.fx.checkout.render (the place-order page as an ultron page:
// address, title, goods list, delivery, a divider line, promo code, summary with the total's VAT tip,
// agreement and the place-order button),
// mtop.fx.checkout.adjust (one floor's change: the chosen address id, kept until an order is
// created, a promo code applied or removed, then the new page) and mtop.fx.checkout.create (the order: a cashier token as "paymentId"; the ordered lines
// leave the bag). Without an address, or with nothing to order, create fails as the server does.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiError;
import server.ApiFamily;
import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

public class OrderAnswers implements ApiFamily {
    private static final BigDecimal FREE_SHIPPING = new BigDecimal("30.00");
    private static final BigDecimal SHIPPING = new BigDecimal("4.99");

    /** Per user: the chosen address id ("addressId"). */
    private static final Map<String, JSONObject> choices = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();
    /** The promo codes the server knows, with the amount each takes off. */
    private static final Map<String, BigDecimal> PROMO_CODES = Map.of("SAVE5", new BigDecimal("5.00"));

    @Override
    public void register(ServerStandIn.Registry registry) {
        registry.on("mtop.fx.checkout.render", (request, data) -> {
            synchronized (data) {
                // a new checkout keeps the address the user chose, not the promo code
                JSONObject choice = choices.get(user(request));
                if (choice != null) choice.remove("promoCode");
                return page(request, data);
            }
        });
        registry.on("mtop.fx.checkout.adjust", (request, data) -> {
            synchronized (data) {
                JSONObject params = request.jsonParam("params");
                String operator = params == null ? null : params.getString("operator");
                JSONObject component = operator == null ? null : params.getJSONObject("data").getJSONObject(operator);
                JSONObject fields = component == null ? null : component.getJSONObject("fields");
                JSONObject choice = choices.computeIfAbsent(user(request), k -> new JSONObject());
                if (fields != null && "app_buy_address".equals(component.getString("type"))) {
                    if (address(request, fields.getString("id")) == null) {
                        throw new ApiError("ADDRESS_NOT_FOUND", "This address could not be found.");
                    }
                    choice.put("addressId", fields.getString("id"));
                }
                if (fields != null && "app_buy_promo".equals(component.getString("type"))) {
                    if (fields.getString("removeCode") != null) {
                        choice.remove("promoCode");
                    } else if (fields.getString("promoCode") == null || !PROMO_CODES.containsKey(fields.getString("promoCode"))) {
                        throw new ApiError("PROMO_CODE_INVALID", "This promo code is not valid.");
                    } else {
                        choice.put("promoCode", fields.getString("promoCode"));
                    }
                }
                return page(request, data);
            }
        });
        // CheckoutData: {"paymentId", "orderIds", "checkoutIds"}
        registry.on("mtop.fx.checkout.create", (request, data) -> {
            synchronized (data) {
                JSONArray lines = lines(request, data);
                if (lines.isEmpty()) {
                    throw new ApiError("NO_ITEMS", "There is nothing to order in your bag.");
                }
                if (chosenAddress(request) == null) {
                    throw new ApiError("NO_ADDRESS", "Please add a shipping address.");
                }
                BigDecimal subtotal = BigDecimal.ZERO;
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    subtotal = subtotal.add(new BigDecimal(data.product(line.getString("productId")).getString("price")).multiply(new BigDecimal(line.getIntValue("quantity"))));
                }
                BigDecimal amount = subtotal.add(subtotal.compareTo(FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : SHIPPING).subtract(discount(request, subtotal));
                CartAnswers.bag(request, data).removeAll(lines);
                choices.remove(user(request));
                int n = orders.incrementAndGet();
                JSONObject out = new JSONObject();
                out.put("paymentId", "pay-" + user(request) + "-" + n);
                PaymentAnswers.awaitPayment("pay-" + user(request) + "-" + n, "80000" + n, "USD", amount.setScale(2).toPlainString());
                out.put("orderIds", JSON.parseArray("[\"80000" + n + "\"]"));
                out.put("checkoutIds", JSON.parseArray("[\"co-" + n + "\"]"));
                return out;
            }
        });
    }

    private static String user(ApiRequest request) {
        String user = request.headers.get("x-uid");
        return user == null || user.isEmpty() ? "guest" : user;
    }

    /** The bag lines that go into the order: selected, with the product in stock. */
    private static JSONArray lines(ApiRequest request, ServerData data) {
        JSONArray out = new JSONArray();
        JSONArray bag = CartAnswers.bag(request, data);
        for (int i = 0; i < bag.size(); i++) {
            JSONObject line = bag.getJSONObject(i);
            if (line.getBooleanValue("selected") && CartAnswers.valid(line, data)) out.add(line);
        }
        return out;
    }

    private static JSONObject address(ApiRequest request, String id) {
        JSONArray list = AddressAnswers.addresses(request);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject address = JSON.parseObject(list.getString(i));
            if (id == null || id.equals(address.getString("id"))) return address;
        }
        return null;
    }

    private static JSONObject chosenAddress(ApiRequest request) {
        JSONObject choice = choices.get(user(request));
        return address(request, choice == null ? null : choice.getString("addressId"));
    }

    private static JSONObject page(ApiRequest request, ServerData data) {
        JSONArray lines = lines(request, data);
        JSONArray goods = new JSONArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = data.product(line.getString("productId"));
            subtotal = subtotal.add(new BigDecimal(product.getString("price")).multiply(new BigDecimal(line.getIntValue("quantity"))));
            JSONObject item = new JSONObject();
            item.put("itemId", product.getString("productId"));
            item.put("cartId", line.getString("cartId"));
            item.put("title", product.getString("title"));
            item.put("img", ServerStandIn.get().url(product.getString("image")));
            item.put("quantity", line.getString("quantity"));
            goods.add(item);
        }
        BigDecimal shipping = subtotal.compareTo(FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : SHIPPING;
        BigDecimal discount = discount(request, subtotal);
        BigDecimal amount = subtotal.add(shipping).subtract(discount);
        String total = CartAnswers.money(amount);

        JSONObject components = new JSONObject();
        JSONArray order = new JSONArray();
        JSONObject address = chosenAddress(request);
        if (address != null) {
            add(components, order, "address_1", "app_buy_address", "header", address);
        }
        add(components, order, "title_1", "app_buy_title", null, of("text", "Items in your order"));
        JSONObject goodsList = new JSONObject();
        goodsList.put("title", lines.size() + " item(s)");
        goodsList.put("viewText", "View all");
        goodsList.put("goodsList", goods);
        goodsList.put("subTotal", "Subtotal " + CartAnswers.money(subtotal));
        goodsList.put("totalAmountText", "Total " + total);
        add(components, order, "goods_1", "app_buy_product_list", null, goodsList);
        add(components, order, "section_1", "app_buy_divider_section", null, new JSONObject());
        JSONObject delivery = new JSONObject();
        delivery.put("displayName", "Standard shipping");
        delivery.put("freightCost", shipping.signum() == 0 ? "Free shipping" : "Shipping " + CartAnswers.money(shipping));
        delivery.put("deliveryDateText", "Delivery in 7-12 days");
        add(components, order, "delivery_1", "app_buy_delivery", null, delivery);
        add(components, order, "line_1", "app_buy_divider_line", null, new JSONObject());
        String promoCode = discount.signum() == 0 ? null : choices.get(user(request)).getString("promoCode");
        add(components, order, "promo_1", "app_buy_promo", null, of("isAvailable", true, "defaultText", "Promo code",
                "btnText", promoCode == null ? "Apply" : "Remove", "promoCode", promoCode,
                "content", promoCode == null ? null : promoCode + " applied: -" + CartAnswers.money(discount)));
        JSONArray summary = new JSONArray();
        summary.add(summaryLine("Subtotal", CartAnswers.money(subtotal)));
        summary.add(summaryLine("Shipping", shipping.signum() == 0 ? "Free" : CartAnswers.money(shipping)));
        if (promoCode != null) {
            summary.add(summaryLine("Promo code", "-" + CartAnswers.money(discount)));
        }
        JSONObject totalLine = summaryLine("Total", total);
        // the total includes the VAT of the address's country (data.json's "vatRates", in percent)
        String rate = address == null ? null : data.object("vatRates").getString(address.getString("countryCode"));
        if (rate != null) {
            BigDecimal vat = amount.multiply(new BigDecimal(rate))
                    .divide(new BigDecimal(rate).add(new BigDecimal(100)), 2, java.math.RoundingMode.HALF_UP);
            totalLine.getJSONObject("content").put("vatShowText", "Includes VAT (" + rate + "%): " + CartAnswers.money(vat));
        }
        summary.add(totalLine);
        add(components, order, "summary_1", "app_buy_summary", null, of("summaryLines", summary));
        add(components, order, "agreement_1", "app_buy_agreement", null, of("text",
                "By placing your order you agree to our <a href=\"https://www.shop.example/terms.html\">terms</a>.", "canClose", false));
        JSONObject button = new JSONObject();
        button.put("btnText", "Place order");
        button.put("totalAmountText", of("title", of("title", "Total"), "content", of("content", total)));
        add(components, order, "button_1", "app_buy_button", "footer", button);

        JSONObject hierarchy = new JSONObject();
        hierarchy.put("root", "root");
        hierarchy.put("structure", of("root", order));
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", hierarchy);
        out.put("global", of("tophead", "Place order"));
        return out;
    }

    private static void add(JSONObject components, JSONArray order, String key, String type, String position, JSONObject fields) {
        JSONObject component = new JSONObject();
        component.put("type", type);
        if (position != null) component.put("position", position);
        component.put("fields", fields);
        components.put(key, component);
        order.add(key);
    }

    /** What the user's applied promo code takes off, never more than the subtotal. */
    private static BigDecimal discount(ApiRequest request, BigDecimal subtotal) {
        JSONObject choice = choices.get(user(request));
        String code = choice == null ? null : choice.getString("promoCode");
        BigDecimal off = code == null ? null : PROMO_CODES.get(code);
        return off == null ? BigDecimal.ZERO : off.min(subtotal);
    }

    private static JSONObject summaryLine(String title, String content) {
        return of("title", of("title", title), "content", of("content", content));
    }

    private static JSONObject of(Object... pairs) {
        JSONObject out = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }
}
