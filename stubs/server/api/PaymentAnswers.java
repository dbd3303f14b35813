// Part of the stand-in of the app's server (payment part): the cashier's floor page
// (mtop.global.payment.f1.render), its changes and its submit (mtop.global.payment.f1.async), and
// the result page (mtop.global.payment.f1.renderResult / asyncResult), in the ultron form the
// payment SDK parses, computed from server/payment.json. The payment itself is an outside service
// that is not reachable here: a submit never pays, so it answers the order as unpaid (the result
// page link carries status UNPAID) unless a test set another outcome. The debug scenes' test APIs
// (mtop.global.payment.ae.test.*) render the front-pay cashier and create the orders it pays.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiError;
import server.ApiFamily;
import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

public class PaymentAnswers implements ApiFamily {

    /** The method each cashier (by its request token) has chosen. */
    static final Map<String, String> chosen = new ConcurrentHashMap<>();

    /** The outcome each submitted cashier (by its request token) got. */
    static final Map<String, String> outcomes = new ConcurrentHashMap<>();

    /** Orders placed while the server runs (checkout's answers), by their cashier token. */
    static final Map<String, JSONObject> placed = new ConcurrentHashMap<>();

    /** Checkout's answers call this for an order they create, so its payment link opens the cashier. */
    public static void awaitPayment(String token, String orderIds, String currency, String amount) {
        placed.put(token, new JSONObject().fluentPut("orderIds", orderIds).fluentPut("currency", currency).fluentPut("amount", amount));
    }

    /** The outcome a submit reports; only a test's own call changes it. */
    public static volatile String payOutcome = "UNPAID";

    @Override
    public void register(ServerStandIn.Registry registry) {
        registry.on("mtop.global.payment.f1.render", (request, data) -> page(request, false));
        registry.on("mtop.global.payment.f1.renderResult", (request, data) -> result(request));
        registry.on("mtop.global.payment.f1.asyncResult", (request, data) -> result(request));
        registry.on("mtop.global.payment.f1.async", (request, data) -> {
            JSONObject params = request.jsonParam("params");
            String operator = params == null ? null : params.getString("operator");
            JSONObject operated = params == null || operator == null || params.getJSONObject("data") == null
                    ? null : params.getJSONObject("data").getJSONObject(operator);
            JSONObject fields = operated == null ? null : operated.getJSONObject("fields");
            if (request.param("cashierRequestToken") == null) {
                // a front-pay (pre-payment) cashier: its channel's submit, or a method choice
                return fields != null && fields.getBooleanValue("isSubmit")
                        ? frontSubmit(fields) : front(fields == null ? null : fields.getString("selectedId"), null);
            }
            String token = token(request);
            if (operator != null && (operator.startsWith("payButton") || operator.equals(BOTTOM_SECTION))) {
                return page(request, true);
            }
            if (fields != null && fields.getString("selectedId") != null) {
                chosen.put(token, fields.getString("selectedId"));
            }
            return page(request, false);
        });
        registerTest(registry);
    }

    /**
     * The debug scenes' test APIs (mtop.global.payment.ae.test.*): renderIntention answers the
     * front-pay cashier component for the orders of its checkout requests, calculatePayCurrency
     * keeps the intention currency, batchCheckout creates the orders, which then await payment.
     */
    private static void registerTest(ServerStandIn.Registry registry) {
        registry.on("mtop.global.payment.ae.test.renderIntention", (request, data) -> {
            JSONObject first = firstCheckout(request);
            JSONObject cashier = new JSONObject().fluentPut("cashierComponent", front(first.getString("selectedMethod"), first));
            return new JSONObject().fluentPut("result",
                    new JSONObject().fluentPut("cashierResult", cashier).toJSONString());
        });
        registry.on("mtop.global.payment.ae.test.calculatePayCurrency", (request, data) -> {
            String currency = request.jsonParam("orgParams").getString("intentionCurrency");
            JSONArray results = new JSONArray();
            results.add(new JSONObject().fluentPut("payCcy", currency));
            return new JSONObject().fluentPut("module", new JSONObject().fluentPut("calculatePayCurrencyResults", results));
        });
        registry.on("mtop.global.payment.ae.test.batchCheckout", (request, data) -> {
            JSONArray requests = request.jsonParam("orgParams").getJSONArray("checkoutRequests");
            if (requests == null || requests.isEmpty()) {
                throw new ApiError("CHECKOUT_REQUESTS_MISSING", "Nothing to check out: render the cashier first.");
            }
            JSONArray responses = new JSONArray();
            for (int i = 0; i < requests.size(); i++) {
                JSONObject r = requests.getJSONObject(i);
                String orderNo = r.getString("orderNo");
                awaitPayment(orderNo, orderNo, r.getString("currency"), cents(r.getString("payAmount")));
                responses.add(new JSONObject().fluentPut("checkoutOrderNo", orderNo));
            }
            return new JSONObject().fluentPut("result",
                    new JSONObject().fluentPut("checkoutResponses", responses).toJSONString());
        });
    }

    private static JSONObject firstCheckout(ApiRequest request) {
        JSONArray requests = request.jsonParam("orgParams").getJSONArray("checkoutRequests");
        return requests == null || requests.isEmpty() ? new JSONObject() : requests.getJSONObject(0);
    }

    private static String cents(String amount) {
        try {
            return String.format(java.util.Locale.US, "%.2f", Long.parseLong(amount.trim()) / 100.0);
        } catch (RuntimeException e) {
            return amount;
        }
    }

    /** The front-pay cashier: the chosen channel (inline, for the host page) and the method list. */
    private static JSONObject front(String selectedId, JSONObject checkout) {
        JSONObject cashier = JSON.parseObject(ServerData.read("server/payment.json")).getJSONObject("cashier");
        String selected = selectedId == null ? cashier.getString("defaultMethod") : selectedId;
        JSONArray items = new JSONArray();
        JSONObject chosen = null;
        for (Object m : frontMethods(cashier)) {
            JSONObject item = (JSONObject) JSON.toJSON(m);
            JSONArray icons = new JSONArray();
            for (Object icon : item.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            items.add(item);
            if (selected.equals(item.getString("id"))) {
                chosen = item;
            }
        }
        JSONObject channel = new JSONObject().fluentPut("position", "inline").fluentPut("selectedMethod", selected);
        if (chosen != null) {
            channel.put("title", chosen.getString("title"));
            channel.put("icon", chosen.getJSONArray("iconList").getString(0));
        }
        if (checkout != null && checkout.getString("payAmount") != null) {
            JSONArray infos = new JSONArray();
            infos.add(new JSONObject().fluentPut("message",
                    "Pay " + checkout.getString("currency") + " " + cents(checkout.getString("payAmount"))));
            channel.put("informations", infos);
        }
        JSONObject components = new JSONObject();
        components.put("root", component("root", null, new JSONObject().fluentPut("title", cashier.getString("title"))));
        components.put("chosenChannel_1", component("native$chosenChannel", null, channel));
        components.put("radioList_1", component("native$radioList", null, new JSONObject()
                .fluentPut("selectedId", selected).fluentPut("fold", false).fluentPut("radioItemList", items)));
        JSONArray rootChildren = new JSONArray();
        rootChildren.add("chosenChannel_1");
        rootChildren.add("radioList_1");
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", new JSONObject().fluentPut("root", "root")
                .fluentPut("structure", new JSONObject().fluentPut("root", rootChildren)));
        return out;
    }

    /** A front-pay submit of the order (cashierOrderToken "3%40<order>"): the result page link. */
    private static JSONObject frontSubmit(JSONObject fields) {
        String token = fields.getString("cashierOrderToken");
        String order = token == null ? "" : token.substring(token.indexOf("%40") < 0 ? 0 : token.indexOf("%40") + 3);
        if (!placed.containsKey(order)) {
            throw new ApiError("CASHIER_ORDER_NOT_FOUND", "No order waits for payment under this token.");
        }
        if (isCod(fields)) {
            return codSubmit(order);
        }
        outcomes.put(order, payOutcome);
        String resultUrl = JSON.parseObject(ServerData.read("server/payment.json")).getJSONObject("cashier").getString("resultUrl");
        JSONObject components = new JSONObject();
        components.put("root", component("root", null, new JSONObject()));
        components.put("placeOrderResultAction_1", component("native$placeOrderResultAction", null,
                new JSONObject().fluentPut("redirectUrl", resultUrl + "?pmntId=" + order + "&method="
                        + fields.getString("selectedMethod") + "&status=" + payOutcome)));
        JSONArray rootChildren = new JSONArray();
        rootChildren.add("placeOrderResultAction_1");
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", new JSONObject().fluentPut("root", "root")
                .fluentPut("structure", new JSONObject().fluentPut("root", rootChildren)));
        return out;
    }

    private static String token(ApiRequest request) {
        String token = request.param("cashierRequestToken");
        if (token == null || token.isEmpty()) {
            throw new ApiError("CASHIER_TOKEN_MISSING", "The payment link has no cashier request token.");
        }
        return token;
    }

    private static JSONObject page(ApiRequest request, boolean submitted) {
        JSONObject file = JSON.parseObject(ServerData.read("server/payment.json"));
        JSONObject cashier = file.getJSONObject("cashier");
        String token = token(request);
        JSONObject order = file.getJSONObject("orders").containsKey(token)
                ? file.getJSONObject("orders").getJSONObject(token) : placed.get(token);
        if (order == null) {
            throw new ApiError("CASHIER_ORDER_NOT_FOUND", "No order waits for payment under this token.");
        }
        String selected = chosen.getOrDefault(token, cashier.getString("defaultMethod"));

        JSONObject components = new JSONObject();
        JSONArray rootChildren = new JSONArray();
        components.put("root", component("root", null,
                new JSONObject().fluentPut("title", cashier.getString("title")).fluentPut("newInteraction", "true")));

        JSONObject notice = component("native$cashierNotice", "header", new JSONObject()
                .fluentPut("content", "Order " + order.getString("orderIds") + ": "
                        + order.getString("currency") + " " + order.getString("amount")));
        components.put("cashierNotice_1", notice);
        rootChildren.add("cashierNotice_1");
        cardDdc(file, selected, components, rootChildren);

        JSONArray items = new JSONArray();
        for (Object m : cashier.getJSONArray("methods")) {
            JSONObject method = (JSONObject) JSON.toJSON(m);
            JSONObject item = new JSONObject();
            item.putAll(method);
            JSONArray icons = new JSONArray();
            for (Object icon : method.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            items.add(item);
        }
        components.put("radioList_1", component("native$radioList", null, new JSONObject()
                .fluentPut("selectedId", selected).fluentPut("fold", false).fluentPut("radioItemList", items)));
        rootChildren.add("radioList_1");
        forms(file, selected, items, components, rootChildren);
        verifyCards(file, items);
        moreForms(file, selected, components, rootChildren, request.jsonParam("params"));
        installments(file, selected, order, items, components, rootChildren, request.jsonParam("params"));
        intelligentRepay(file, token, components, submitted ? request.jsonParam("params") : null);

        components.put("payButton_1", component("native$payButton", "footer",
                new JSONObject().fluentPut("text", cashier.getString("payButton"))));
        rootChildren.add("payButton_1");
        bottomAndUpdateCard(file, order, selected, components, rootChildren, request.jsonParam("params"), submitted);

        if (submitted) {
            outcomes.put(token, payOutcome);
            PaymentProviderPages.submitted(token, selected, payOutcome);
            challenge(file, token, selected);
            String url = cashier.getString("resultUrl") + "?pmntId=" + token + "&method=" + selected
                    + "&status=" + outcomes.get(token);
            components.put("placeOrderResultAction_1", component("native$placeOrderResultAction", null,
                    new JSONObject().fluentPut("redirectUrl", url)));
            rootChildren.add("placeOrderResultAction_1");
        }

        JSONObject structure = new JSONObject();
        structure.put("root", rootChildren);
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", new JSONObject().fluentPut("root", "root").fluentPut("structure", structure));
        return out;
    }

    /** The result page of a payment (pmntId is the cashier's token): its outcome and the way on. */
    private static JSONObject result(ApiRequest request) {
        JSONObject file = JSON.parseObject(ServerData.read("server/payment.json"));
        String token = request.param("pmntId");
        JSONObject order = token == null ? null : file.getJSONObject("orders").containsKey(token)
                ? file.getJSONObject("orders").getJSONObject(token) : placed.get(token);
        if (order == null) {
            throw new ApiError("PAYMENT_NOT_FOUND", "No payment is known under this id.");
        }
        JSONObject providerPage = PaymentProviderPages.redirect(token);
        if (providerPage != null) {
            return providerPage;
        }
        JSONObject popover = challengeAnswered(file, token, request);
        popover = popover != null ? popover : intelligentRepayAnswered(file, token, request);
        JSONObject result = file.getJSONObject("results").getJSONObject(outcomes.getOrDefault(token, "UNPAID"));
        String content = result.getString("content");
        for (String key : new String[]{"orderIds", "currency", "amount"}) {
            content = content.replace("{" + key + "}", order.getString(key));
        }
        JSONObject components = new JSONObject();
        components.put("root", component("root", null, new JSONObject().fluentPut("title", "Payment result")));
        components.put("feedback_1", component("native$feedback", null, new JSONObject()
                .fluentPut("state", result.getString("state")).fluentPut("title", result.getString("title"))
                .fluentPut("content", content)));
        components.put("operation_1", component("native$operation", null,
                new JSONObject().fluentPut("buttons", file.getJSONArray("resultButtons"))));
        JSONArray rootChildren = new JSONArray();
        rootChildren.add("feedback_1");
        rootChildren.add("operation_1");
        resultFloors(file, order, components, rootChildren);
        if (popover != null) {
            // the result action that tells the page a risk challenge waits, and the challenge's popover
            components.put("paymentResultAction_1", component("native$paymentResultAction", null,
                    new JSONObject().fluentPut("actionCode", "RISK_CHALLENGE").fluentPut("pmntId", token)));
            rootChildren.add("paymentResultAction_1");
            components.put(popover.getString("key"), popover);
            rootChildren.add(popover.getString("key"));
        }
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", new JSONObject().fluentPut("root", "root")
                .fluentPut("structure", new JSONObject().fluentPut("root", rootChildren)));
        return out;
    }

    // ---- services: the card's device-data-collection floor (payment.json "cardDDC") ----

    /** A card method's cashier carries the cardDDC floor, whose fields name the DDC request to send. */
    private static void cardDdc(JSONObject file, String selected, JSONObject components, JSONArray rootChildren) {
        JSONObject ddc = file.getJSONObject("cardDDC");
        if (ddc != null && ddc.getJSONArray("methods").contains(selected)) {
            components.put("cardDDC_1", component("cardDDC", null, ddc.getJSONObject("fields")));
            rootChildren.add("cardDDC_1");
        }
    }

    private static JSONObject component(String tag, String position, JSONObject fields) {
        JSONObject c = new JSONObject();
        c.put("tag", tag);
        c.put("type", tag);
        if (position != null) c.put("position", position);
        c.put("fields", fields);
        return c;
    }

    // ---- payment-sdk: the form floors (payment.json "forms") ----

    /**
     * The methods of payment.json's "forms" join the method list (with their SDK attributes, e.g.
     * Google Pay's parameters, which the app checks its wallet with), and the chosen one's floors
     * follow the list (as a method's choice brings its form; those marked "submit" go along with
     * the page's async requests and its pay); a field named "...Url" that holds a
     * path points at this server (the card gateway's card-BIN and token addresses).
     */
    private static void forms(JSONObject file, String selected, JSONArray items, JSONObject components, JSONArray rootChildren) {
        JSONObject forms = file.getJSONObject("forms");
        for (Object m : forms.getJSONArray("methods")) {
            JSONObject item = (JSONObject) JSON.toJSON(m);
            JSONArray icons = new JSONArray();
            for (Object icon : item.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            items.add(item);
        }
        for (Object i : items) {
            JSONObject item = (JSONObject) i;
            if (forms.getJSONObject("extAttributes").containsKey(item.getString("id"))) {
                item.put("extAttributes", forms.getJSONObject("extAttributes").getString(item.getString("id")));
            }
        }
        JSONArray floors = forms.getJSONObject("floors").getJSONArray(selected);
        if (floors == null) {
            return;
        }
        for (Object f : floors) {
            JSONObject floor = (JSONObject) JSON.toJSON(f);
            JSONObject fields = floor.getJSONObject("fields");
            for (String name : fields.keySet()) {
                if (name.endsWith("Url") && fields.get(name) instanceof String) {
                    fields.put(name, ServerStandIn.get().url(fields.getString(name)));
                }
            }
            JSONObject c = component(floor.getString("tag"), floor.getString("position"), fields);
            c.put("submit", floor.getBooleanValue("submit"));
            components.put(floor.getString("key"), c);
            rootChildren.add(floor.getString("key"));
        }
    }

    /** The challenges waiting on result pages (by payment id): the method's challenge, the outcome it holds back, the last error. */
    static final Map<String, JSONObject> challenged = new ConcurrentHashMap<>();

    /** A pay with a method that payment.json's "forms.challenges" names waits for its challenge (OTP, password). */
    private static void challenge(JSONObject file, String token, String selected) {
        JSONObject challenge = challengeOf(file, selected);
        if (challenge != null) {
            challenged.put(token, new JSONObject().fluentPut("method", selected).fluentPut("outcome", outcomes.get(token)));
            outcomes.put(token, "UNPAID");
        }
    }

    /**
     * The result page's answer to its challenge floor (action PAY with the code or the password
     * encrypted with the gateway's key, TRIGGER to send a new code, CANCEL to close): the right
     * answer releases the held outcome, a wrong one shows the challenge's error; the popover floor
     * of a challenge still waiting, or null.
     */
    private static JSONObject challengeAnswered(JSONObject file, String token, ApiRequest request) {
        JSONObject waiting = challenged.get(token);
        if (waiting == null) {
            return null;
        }
        JSONObject challenge = challengeOf(file, waiting.getString("method"));
        JSONObject params = request.jsonParam("params");
        JSONObject sent = params == null || params.getJSONObject("data") == null ? null
                : params.getJSONObject("data").getJSONObject(challenge.getString("key"));
        JSONObject fields = sent == null ? null : sent.getJSONObject("fields");
        String action = fields == null ? null : fields.getString("action");
        waiting.remove("error");
        if ("CANCEL".equals(action)) {
            challenged.remove(token);
            return null;
        }
        if ("PAY".equals(action)) {
            String answer = fields.getString(challenge.getString("answer"));
            if ("password".equals(challenge.getString("answer")) && answer != null && !answer.isEmpty()) {
                try {
                    answer = new String(server.PaymentSdkFiles.rsa(file.getJSONObject("forms").getJSONObject("cardGateway"), answer),
                            java.nio.charset.StandardCharsets.UTF_8).substring(challenge.getJSONObject("fields").getString("salt").length());
                } catch (Exception e) {
                    answer = null;
                }
            }
            if (answer != null && answer.equals(challenge.getString("code")) || gatewayToken(challenge, answer)) {
                challenged.remove(token);
                outcomes.put(token, waiting.getString("outcome"));
                return null;
            }
            waiting.put("error", challenge.getString("wrong"));
        }
        JSONObject shown = (JSONObject) JSON.toJSON(challenge.getJSONObject("fields"));
        shown.put("pmntId", token);
        serverUrls(shown);
        shown.put("position", "popover");
        if (waiting.getString("error") != null) {
            shown.put("errorMessage", waiting.getString("error"));
        }
        JSONObject popover = component(challenge.getString("tag"), null, shown);
        popover.put("key", challenge.getString("key"));
        return popover;
    }

    // ---- verify cards ----

    /**
     * The saved cards of payment.json's "verifyCards" join the method list; a pay with one waits for
     * its card challenge (re-enter the CVV or expiry, exchanged at the card gateway for a token).
     */
    private static void verifyCards(JSONObject file, JSONArray items) {
        for (Object m : file.getJSONObject("verifyCards").getJSONArray("methods")) {
            JSONObject item = (JSONObject) JSON.toJSON(m);
            JSONArray icons = new JSONArray();
            for (Object icon : item.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            items.add(item);
        }
    }

    /** The challenge of the method: payment.json's "forms.challenges", else "verifyCards.challenges". */
    private static JSONObject challengeOf(JSONObject file, String method) {
        JSONObject challenge = file.getJSONObject("forms").getJSONObject("challenges").getJSONObject(method);
        return challenge != null ? challenge : file.getJSONObject("verifyCards").getJSONObject("challenges").getJSONObject(method);
    }

    /** A card challenge is answered by a token the card gateway gave (its "tokenPrefix"). */
    private static boolean gatewayToken(JSONObject challenge, String answer) {
        return challenge.getString("tokenPrefix") != null && answer != null && answer.startsWith(challenge.getString("tokenPrefix"));
    }

    /** A field named "...Url" that holds a path points at this server (the card gateway's token address). */
    private static void serverUrls(JSONObject fields) {
        for (String name : fields.keySet()) {
            if (name.endsWith("Url") && fields.get(name) instanceof String && fields.getString(name).startsWith("/")) {
                fields.put(name, ServerStandIn.get().url(fields.getString(name)));
            }
        }
    }

    // ---- more forms (payment.json "moreForms") ----

    /**
     * The methods of payment.json's "moreForms" wait behind the list's show-more entry (folded
     * while none of them is chosen); the chosen one's floors follow, as in forms(), keeping what
     * the page's request sent for them (a pick that asked the page again).
     */
    private static void moreForms(JSONObject file, String selected, JSONObject components, JSONArray rootChildren, JSONObject params) {
        JSONObject more = file.getJSONObject("moreForms");
        JSONArray others = new JSONArray();
        boolean chosenAmong = false;
        for (Object m : more.getJSONArray("methods")) {
            JSONObject item = (JSONObject) JSON.toJSON(m);
            JSONArray icons = new JSONArray();
            for (Object icon : item.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            others.add(item);
            chosenAmong |= selected.equals(item.getString("id"));
        }
        components.getJSONObject("radioList_1").getJSONObject("fields").fluentPut("otherRadioItemList", others)
                .fluentPut("fold", !chosenAmong).fluentPut("foldTitle", more.getString("foldTitle"));
        JSONArray floors = more.getJSONObject("floors").getJSONArray(selected);
        if (floors == null) {
            return;
        }
        for (Object f : floors) {
            JSONObject floor = (JSONObject) JSON.toJSON(f);
            JSONObject sent = params == null || params.getJSONObject("data") == null ? null
                    : params.getJSONObject("data").getJSONObject(floor.getString("key"));
            if (sent != null && sent.getJSONObject("fields") != null) {
                floor.getJSONObject("fields").putAll(sent.getJSONObject("fields"));
            }
            JSONObject c = component(floor.getString("tag"), floor.getString("position"), floor.getJSONObject("fields"));
            c.put("submit", floor.getBooleanValue("submit"));
            if (floor.get("validate") != null) {
                c.put("validate", JSON.toJSONString(floor.get("validate")));
            }
            components.put(floor.getString("key"), c);
            rootChildren.add(floor.getString("key"));
        }
    }

    // ---- installments (payment.json "installments") ----

    /**
     * The card of payment.json's "installments" joins the method list; chosen, its installment
     * floor follows with the plans computed from the order's amount (tenor, interest in percent);
     * the plan the page's request sent (planId, written by a pick) becomes the selected one.
     */
    private static void installments(JSONObject file, String selected, JSONObject order, JSONArray items,
                                     JSONObject components, JSONArray rootChildren, JSONObject params) {
        JSONObject installments = file.getJSONObject("installments");
        for (Object m : installments.getJSONArray("methods")) {
            JSONObject item = (JSONObject) JSON.toJSON(m);
            JSONArray icons = new JSONArray();
            for (Object icon : item.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            items.add(item);
        }
        JSONObject floor = installments.getJSONObject("floors").getJSONObject(selected);
        if (floor == null) {
            return;
        }
        JSONObject sent = params == null || params.getJSONObject("data") == null ? null
                : params.getJSONObject("data").getJSONObject(floor.getString("key"));
        String planId = sent == null || sent.getJSONObject("fields") == null ? null : sent.getJSONObject("fields").getString("planId");
        JSONObject fields = (JSONObject) JSON.toJSON(floor.getJSONObject("fields"));
        double amount = Double.parseDouble(order.getString("amount"));
        JSONArray plans = new JSONArray();
        for (Object p : floor.getJSONArray("plans")) {
            JSONObject plan = (JSONObject) JSON.toJSON(p);
            int tenor = plan.getIntValue("tenor");
            String text = tenor + " x " + order.getString("currency") + " " + String.format(java.util.Locale.US, "%.2f",
                    amount * (1 + plan.getDoubleValue("interest") / 100) / tenor);
            JSONObject installment = new JSONObject().fluentPut("planId", plan.getString("planId")).fluentPut("plan", text)
                    .fluentPut("installmentAmountStr", text).fluentPut("description", plan.getString("description"));
            if (plan.getJSONObject("promotion") != null) {
                installment.put("promotion", new JSONObject().fluentPut("text", plan.getJSONObject("promotion").getString("text"))
                        .fluentPut("icon", ServerStandIn.get().url(plan.getJSONObject("promotion").getString("icon"))));
            }
            plans.add(installment);
            if (plan.getString("planId").equals(planId)) {
                fields.put("selectedId", planId);
                fields.getJSONObject("selectInstallment").put("value", text);
            }
        }
        fields.put("installments", plans);
        JSONObject c = component(floor.getString("tag"), null, fields);
        c.put("submit", floor.getBooleanValue("submit"));
        components.put(floor.getString("key"), c);
        rootChildren.add(floor.getString("key"));
    }

    // ---- bottom summary and update card (payment.json "bottomAndUpdateCard") ----

    /** The key of the cashier's bottom section; its pay tap is a pay, as the pay button's is. */
    static final String BOTTOM_SECTION = "payBottomSection_1";

    /**
     * The page's bottom: the order's amount summary (a tap shows its lines) with a pay button. A
     * saved card past its expiry (payment.json "bottomAndUpdateCard.updateCard") joins the method
     * list; chosen, its update-card floor and that floor's own pay button wait for the pay
     * ("validate": the sheet asks the new expiry before paying, checked against the server's month,
     * and exchanged at the card gateway for a token that goes along with the pay); a pay without
     * that token is refused.
     */
    private static void bottomAndUpdateCard(JSONObject file, JSONObject order, String selected, JSONObject components,
                                            JSONArray rootChildren, JSONObject params, boolean submitted) {
        JSONObject mine = file.getJSONObject("bottomAndUpdateCard");
        String bottom = mine.getJSONObject("bottomSection").toJSONString();
        for (String key : new String[]{"orderIds", "currency", "amount"}) {
            bottom = bottom.replace("{" + key + "}", order.getString(key));
        }
        components.put(BOTTOM_SECTION, component("native$payBottomSection", "footer", JSON.parseObject(bottom)));
        rootChildren.add(BOTTOM_SECTION);

        JSONObject update = mine.getJSONObject("updateCard");
        JSONArray items = components.getJSONObject("radioList_1").getJSONObject("fields").getJSONArray("radioItemList");
        for (Object m : update.getJSONArray("methods")) {
            JSONObject item = (JSONObject) JSON.toJSON(m);
            JSONArray icons = new JSONArray();
            for (Object icon : item.getJSONArray("iconList")) {
                icons.add(ServerStandIn.get().url(String.valueOf(icon)));
            }
            item.put("iconList", icons);
            items.add(item);
        }
        JSONArray floors = update.getJSONObject("floors").getJSONArray(selected);
        if (floors == null) {
            return;
        }
        for (Object f : floors) {
            JSONObject floor = (JSONObject) JSON.toJSON(f);
            JSONObject fields = floor.getJSONObject("fields");
            if ("native$updateCard".equals(floor.getString("tag"))) {
                java.time.LocalDate today = java.time.LocalDate.now();
                fields.put("currentMonth", String.valueOf(today.getMonthValue()));
                fields.put("currentYear", String.valueOf(today.getYear()));
                fields.put("limitYear", String.valueOf(today.getYear() + update.getIntValue("yearsAhead")));
            }
            serverUrls(fields);
            JSONObject c = component(floor.getString("tag"), null, fields);
            c.put("submit", floor.getBooleanValue("submit"));
            components.put(floor.getString("key"), c);
            rootChildren.add(floor.getString("key"));
        }
        JSONObject sent = params == null || params.getJSONObject("data") == null ? null
                : params.getJSONObject("data").getJSONObject(update.getString("tokenFloor"));
        String token = sent == null || sent.getJSONObject("fields") == null ? null : sent.getJSONObject("fields").getString("tempToken");
        if (submitted && (token == null || !token.startsWith(update.getString("tokenPrefix")))) {
            throw new ApiError("CARD_EXPIRED", update.getString("refused"));
        }
    }

    // ---- intelligent repay card (payment.json "intelligentRepay") ----

    /** The failed pays (by payment id) whose card the app keeps for a repay: its cache key and brand. */
    static final Map<String, JSONObject> repayable = new ConcurrentHashMap<>();

    /**
     * The card floors that payment.json's "intelligentRepay" names offer a repay
     * (canIntelligentRepay), so the app keeps the card it collects under a key that goes with the
     * pay; a pay that sent such a key can be repaid with the card re-entered.
     */
    private static void intelligentRepay(JSONObject file, String token, JSONObject components, JSONObject submitted) {
        if (submitted != null) {
            repayable.remove(token);
        }
        for (Object key : file.getJSONObject("intelligentRepay").getJSONArray("cardFloors")) {
            JSONObject floor = components.getJSONObject(String.valueOf(key));
            if (floor == null) {
                continue;
            }
            floor.getJSONObject("fields").put("canIntelligentRepay", "true");
            JSONObject sent = submitted == null || submitted.getJSONObject("data") == null ? null
                    : submitted.getJSONObject("data").getJSONObject(String.valueOf(key));
            JSONObject fields = sent == null ? null : sent.getJSONObject("fields");
            if (fields != null && fields.getString("intelligentRetryCacheKey") != null) {
                repayable.put(token, new JSONObject().fluentPut("intelligentRetryCacheKey", fields.getString("intelligentRetryCacheKey"))
                        .fluentPut("cardBrand", fields.getString("cardBrand")));
            }
        }
    }

    /**
     * The result page of a failed pay that can be repaid shows the re-enter-card popover (with the
     * card's cache key and brand). Its PAY with a token the card gateway gave for the re-entered
     * card is the repay, which gets the outcome a pay gets; CANCEL gives the repay up. Null when no
     * repay waits.
     */
    private static JSONObject intelligentRepayAnswered(JSONObject file, String token, ApiRequest request) {
        JSONObject waiting = repayable.get(token);
        if (waiting == null || "PAID".equals(outcomes.get(token))) {
            return null;
        }
        JSONObject repay = file.getJSONObject("intelligentRepay");
        JSONObject params = request.jsonParam("params");
        JSONObject sent = params == null || params.getJSONObject("data") == null ? null
                : params.getJSONObject("data").getJSONObject(repay.getString("key"));
        JSONObject fields = sent == null ? null : sent.getJSONObject("fields");
        String action = fields == null ? null : fields.getString("action");
        if ("CANCEL".equals(action)) {
            repayable.remove(token);
            return null;
        }
        JSONObject shown = (JSONObject) JSON.toJSON(repay.getJSONObject("fields"));
        if ("PAY".equals(action)) {
            if (gatewayToken(repay, fields.getString("tempToken"))) {
                repayable.remove(token);
                outcomes.put(token, payOutcome);
                return null;
            }
            shown.put("errorMessage", repay.getString("wrong"));
        }
        shown.putAll(waiting);
        shown.put("pmntId", token);
        serverUrls(shown);
        shown.put("position", "popover");
        JSONObject popover = component(repay.getString("tag"), null, shown);
        popover.put("key", repay.getString("key"));
        return popover;
    }

    // ---- local result (cash on delivery) (payment.json "localResult") ----

    /** The front-pay cashier's methods: the cashier's, and cash on delivery. */
    private static JSONArray frontMethods(JSONObject cashier) {
        JSONArray methods = new JSONArray();
        methods.addAll(cashier.getJSONArray("methods"));
        methods.add(JSON.parseObject(ServerData.read("server/payment.json")).getJSONObject("localResult").getJSONObject("method"));
        return methods;
    }

    private static boolean isCod(JSONObject fields) {
        return "COD".equals(fields.getString("selectedMethod"));
    }

    /** Cash on delivery: nothing to pay online, the order is placed; no redirect, the app shows its own page. */
    private static JSONObject codSubmit(String order) {
        JSONObject components = new JSONObject();
        components.put("root", component("root", null, new JSONObject()));
        JSONObject out = new JSONObject();
        out.put("data", components);
        out.put("hierarchy", new JSONObject().fluentPut("root", "root")
                .fluentPut("structure", new JSONObject().fluentPut("root", new JSONArray())));
        return out;
    }

    // ---- result page floors (payment.json "resultFloors") ----

    /**
     * The result page's floors under its buttons (the order's lines, a notice, a promotion, a
     * banner, the payment icons, an image): payment.json's "resultFloors", with the order's values
     * put in for {orderIds}, {currency} and {amount}, and the stand-in's image paths made its URLs.
     */
    private static void resultFloors(JSONObject file, JSONObject order, JSONObject components, JSONArray rootChildren) {
        JSONArray floors = file.getJSONArray("resultFloors");
        for (int i = 0; floors != null && i < floors.size(); i++) {
            JSONObject floor = floors.getJSONObject(i);
            components.put(floor.getString("key"), component(floor.getString("tag"), null,
                    (JSONObject) resultValue(floor.getJSONObject("fields"), order)));
            rootChildren.add(floor.getString("key"));
        }
    }

    private static Object resultValue(Object value, JSONObject order) {
        if (value instanceof JSONObject) {
            JSONObject out = new JSONObject();
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                out.put(e.getKey(), resultValue(e.getValue(), order));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object item : (JSONArray) value) {
                out.add(resultValue(item, order));
            }
            return out;
        }
        if (value instanceof String) {
            String text = (String) value;
            for (String key : new String[]{"orderIds", "currency", "amount"}) {
                text = text.replace("{" + key + "}", order.getString(key));
            }
            return text.startsWith("/img/") ? ServerStandIn.get().url(text) : text;
        }
        return value;
    }
}
