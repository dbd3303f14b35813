// Part of the stand-in of the app's server (net part): the answers the app's start needs -- the
// home page render (mtop.f1.gop.server.render), the device trace, auto login by refresh token --
// and the net part's own calls (tr.trReport, dnslookup.listAkamaiEdgeIp, the mupload upload), computed from
// server/data.json.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.ApiError;
import server.ApiFamily;
import server.ServerData;
import server.ServerStandIn;

public class NetAnswers implements ApiFamily {
    @Override
    public void register(ServerStandIn.Registry registry) {
        registry.on("mtop.f1.gop.server.render", (request, data) -> homeRender(request.param("streamId", ""), data));
        // {"result": true, "lifecycle": ...}: the device's activity is recorded
        registry.on("mtop.global.ug.member.device.trace", (request, data) -> {
            JSONObject out = new JSONObject();
            out.put("result", true);
            out.put("lifecycle", request.param("lifecycle", ""));
            return out;
        });
        // {"loginUserDTO": {...}, "loginSession": {...}} for a known refresh token
        registry.on("mtop.fx.user.login.autoLogin", (request, data) -> {
            String token = request.param("refreshToken", "");
            for (Object o : data.array("users")) {
                JSONObject user = (JSONObject) o;
                if (user.getString("refreshToken").equals(token)) {
                    return login(user);
                }
            }
            throw new ApiError("TOKEN_INVALID", "refresh token invalid");
        });
        // {"result": "<n> records"}: the trace records of the "records" JSON array are stored
        registry.on("tr.trReport", (request, data) -> {
            String records = request.param("records", "[]");
            Object parsed;
            try {
                parsed = JSON.parse(records);
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (!(parsed instanceof JSONArray)) {
                throw new ApiError("PARAM_ERROR", "records must be a JSON array");
            }
            JSONObject out = new JSONObject();
            out.put("result", ((JSONArray) parsed).size() + " records");
            return out;
        });
        // {"imageUrl", "imageKey"} for the uploaded "file" part ("<name>|<type>|<size>"); the upload
        // endpoint's last path segment is "mupload"
        registry.on("mupload", (request, data) -> {
            String file = request.param("file");
            if (file == null) {
                throw new ApiError("NO_FILE", "no file part");
            }
            String name = file.substring(0, file.indexOf('|'));
            String key = "up-" + Integer.toHexString(file.hashCode());
            JSONObject out = new JSONObject();
            out.put("imageKey", key);
            // the share screenshot's image-rule scene answers "0": the picture passes the rule
            out.put("imageUrl", "iTaoAppImageRule".equals(request.param("scene")) ? "0"
                    : ServerStandIn.get().url("/img/" + key + "-" + name));
            return out;
        });
        // {"ruleList": [{"pattern", "ip"}]}: the edge address of each image host (data's dnsRules)
        registry.on("dnslookup.listAkamaiEdgeIp", (request, data) -> {
            JSONObject out = new JSONObject();
            out.put("ruleList", data.array("dnsRules"));
            return out;
        });
    }

    static JSONObject login(JSONObject user) {
        long now = System.currentTimeMillis();
        JSONObject dto = new JSONObject();
        dto.put("userId", Long.parseLong(user.getString("userId")));
        dto.put("aliId", Long.parseLong(user.getString("userId")));
        dto.put("memberId", user.getString("userId"));
        dto.put("email", user.getString("email"));
        dto.put("userName", user.getString("userName"));
        dto.put("phone", user.getString("phone"));
        dto.put("accessToken", "at-" + user.getString("userId") + "-" + now);
        dto.put("accessTokenTimeout", now + 86400000L);
        dto.put("refreshToken", user.getString("refreshToken"));
        dto.put("refreshTokenTimeout", now + 30 * 86400000L);
        JSONObject session = new JSONObject();
        session.put("sid", "sid-" + user.getString("userId"));
        session.put("userId", Long.parseLong(user.getString("userId")));
        session.put("refreshToken", user.getString("refreshToken"));
        session.put("sessionExpiredTime", now + 86400000L);
        JSONObject out = new JSONObject();
        out.put("loginUserDTO", dto);
        out.put("loginSession", session);
        return out;
    }

    /**
     * The home page in the ultron form the home floors read: a notice slider (data's notices), a
     * banner (the categories) and a two-column grid (the products), in that order.
     */
    static JSONObject homeRender(String streamId, ServerData data) {
        ServerStandIn server = ServerStandIn.get();
        JSONObject components = new JSONObject();
        JSONArray containers = new JSONArray();
        JSONArray order = new JSONArray();

        JSONArray notices = new JSONArray();
        for (Object o : data.array("notices")) {
            JSONObject n = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("title", n.getString("title"));
            item.put("link", n.getString("link"));
            item.put("url", n.getString("link"));
            notices.add(item);
        }
        add(components, containers, order, "welteria_slider_notice", "1516956", "3", "null", notices);

        JSONArray banners = new JSONArray();
        for (Object o : data.array("categories")) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("title", c.getString("name"));
            item.put("subTitle", "Shop now");
            item.put("image", server.url(c.getString("image")));
            item.put("actionUrl", "SHOP");
            item.put("url", "https://www.storefront.example/category/" + c.getString("categoryId") + ".html");
            banners.add(item);
        }
        add(components, containers, order, "alilykes_slider_banner", "1517412", "1", "null", banners);

        JSONArray grid = new JSONArray();
        for (Object o : data.array("products")) {
            JSONObject p = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("title", p.getString("title"));
            item.put("image", server.url(p.getString("image")));
            item.put("price", p.getString("price"));
            item.put("link", "https://www.storefront.example/item/" + p.getString("productId") + ".html");
            item.put("url", "https://www.storefront.example/item/" + p.getString("productId") + ".html");
            grid.add(item);
        }
        add(components, containers, order, "welteria_home_two_grid_item", "1517507", "1", "moreToLove", grid);
        ((JSONObject) components.get("pelrito$welteria_home_two_grid_item_1517507")).put("spmc", "moreToLove");

        JSONObject structure = new JSONObject();
        structure.put("root_1379250", order);
        JSONObject hierarchy = new JSONObject();
        hierarchy.put("root", "root_1379250");
        hierarchy.put("structure", structure);
        JSONObject containerData = new JSONObject();
        containerData.put("data", containers);
        JSONObject endpoint = new JSONObject();
        endpoint.put("mode", "android");
        endpoint.put("osVersion", "android");
        endpoint.put("protocolVersion", "3.0");
        endpoint.put("ultronage", "true");
        JSONObject inner = new JSONObject();
        inner.put("container", containerData);
        inner.put("data", components);
        inner.put("endpoint", endpoint);
        inner.put("global", new JSONObject());
        inner.put("hierarchy", hierarchy);
        inner.put("linkage", new JSONObject());
        inner.put("reload", true);
        inner.put("version", "2.0");
        JSONObject out = new JSONObject();
        out.put("currency", "USD");
        out.put("data", inner);
        out.put("degraded", false);
        out.put("extendAttributes", new JSONObject());
        out.put("mocked", false);
        out.put("protocol", "ultron3");
        out.put("source", "home");
        out.put("streamId", streamId);
        out.put("success", true);
        out.put("target", "1379250");
        return out;
    }

    private static void add(JSONObject components, JSONArray containers, JSONArray order, String name, String id,
                            String version, String spm, JSONArray items) {
        String type = "pelrito$" + name;
        JSONObject container = new JSONObject();
        container.put("containerType", "pelrito");
        container.put("id", id);
        container.put("name", name);
        JSONArray types = new JSONArray();
        types.add(type);
        container.put("type", types);
        container.put("url", ServerStandIn.get().url("/templates/" + name + ".zip"));
        container.put("version", version);
        containers.add(container);

        JSONObject fields = new JSONObject();
        fields.put("degrade", "false");
        fields.put("items", items);
        JSONObject exposure = new JSONObject();
        JSONObject expoFields = new JSONObject();
        expoFields.put("spm", "a2g34.home." + spm);
        exposure.put("fields", expoFields);
        exposure.put("type", "ut_exposure");
        JSONArray onAppear = new JSONArray();
        onAppear.add(exposure);
        JSONObject events = new JSONObject();
        events.put("onAppear", onAppear);
        JSONObject component = new JSONObject();
        component.put("events", events);
        component.put("fields", fields);
        component.put("id", id);
        component.put("position", type);
        component.put("type", type);
        components.put(type + "_" + id, component);
        order.add(type + "_" + id);
    }
}
