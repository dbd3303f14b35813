// Part of the stand-in of the app's server (payment part): the payment providers' own pages. A
// payment submitted with a method that has a provider page (server/payment_pages.json: PayPal's
// sign-in by GET, the card issuer's 3-D Secure check by POST) is not paid at the cashier: its
// result page first answers the PAY_REDIRECT action that sends the buyer to that page (on this
// server), once; the next result query answers the payment's outcome.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ServerData;
import server.ServerStandIn;

final class PaymentProviderPages {

    /** Payments (by token) that await their method's provider page, and that method. */
    private static final Map<String, String> awaiting = new ConcurrentHashMap<>();

    private PaymentProviderPages() {
    }

    /** A submit of the payment with this method: an unpaid one goes to the method's page first. */
    static void submitted(String token, String method, String outcome) {
        if ("UNPAID".equals(outcome) && method != null && pages().containsKey(method)) {
            awaiting.put(token, method);
        }
    }

    /** The result page's answer that opens the provider's page, or null when none awaits. */
    static JSONObject redirect(String token) {
        String method = awaiting.remove(token);
        if (method == null) {
            return null;
        }
        JSONObject page = pages().getJSONObject(method);
        JSONObject params = new JSONObject();
        JSONObject given = page.getJSONObject("params");
        for (String key : given.keySet()) {
            params.put(key, given.getString(key).replace("{pmntId}", token));
        }
        JSONObject fields = new JSONObject().fluentPut("actionCode", "PAY_REDIRECT")
                .fluentPut("redirectType", page.getString("redirectType"))
                .fluentPut("redirectUrl", ServerStandIn.get().url(page.getString("path")))
                .fluentPut("redirectParams", params).fluentPut("pmntId", token).fluentPut("channelCode", method)
                .fluentPut("surveyInfo", page.getJSONObject("survey").toJSONString());
        JSONObject components = new JSONObject();
        components.put("root", new JSONObject().fluentPut("tag", "root").fluentPut("type", "root")
                .fluentPut("fields", new JSONObject().fluentPut("title", "Payment result")));
        components.put("paymentResultAction_1", new JSONObject().fluentPut("tag", "native$paymentResultAction")
                .fluentPut("type", "native$paymentResultAction").fluentPut("fields", fields));
        JSONArray rootChildren = new JSONArray();
        rootChildren.add("paymentResultAction_1");
        return new JSONObject().fluentPut("data", components).fluentPut("hierarchy", new JSONObject()
                .fluentPut("root", "root").fluentPut("structure", new JSONObject().fluentPut("root", rootChildren)));
    }

    private static JSONObject pages() {
        return JSON.parseObject(ServerData.read("server/payment_pages.json"));
    }
}
