// Part of the server stand-in (payment part): the payment debug scenes' mock server, which the
// scene screens ask over HTTP (their fixed address is replaced by the app's server setting):
// /prepayment/scenes (front-pay scenes and pay rules), /prepayment/scene?id= (a scene's checkout
// template), /payment/scenes and /payment/scene?id= (second-payment scenes: pages to push).
// Computed from server/payment_scenes.json; an unknown scene answers 404.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class PaymentSceneFiles {
    private PaymentSceneFiles() {
    }

    public static boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String kind = "/prepayment/".equals(prefix(path)) ? "prepayment" : "/payment/".equals(prefix(path)) ? "payment" : null;
        if (kind == null) {
            return false;
        }
        JSONObject file = JSON.parseObject(ServerData.read("server/payment_scenes.json")).getJSONObject(kind);
        JSONObject out = null;
        if (path.endsWith("/scenes")) {
            out = new JSONObject().fluentPut("scenes", file.getJSONArray("scenes"));
            JSONArray rules = file.getJSONArray("payRules");
            if (rules != null) {
                out.put("payRules", rules);
            }
        } else if (path.endsWith("/scene")) {
            String query = ex.getRequestURI().getQuery();
            String id = query != null && query.startsWith("id=") ? query.substring(3) : null;
            Object scene = id == null ? null : file.getJSONObject("data").get(id);
            if (scene != null) {
                // a front-pay scene's data is its checkout template as text; a second-payment
                // scene's data lists the mock responses per API
                out = new JSONObject().fluentPut("data", scene instanceof JSONObject ? ((JSONObject) scene).toJSONString() : scene);
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        byte[] body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
        return true;
    }

    private static String prefix(String path) {
        int second = path == null ? -1 : path.indexOf('/', 1);
        return second < 0 ? null : path.substring(0, second + 1);
    }
}
