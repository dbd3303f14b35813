// Part of the stand-in of the app's server (address part): the country list with its currencies and
// locales (mtop.fx.user.config.query), each user's addresses (one user has none), a country's provinces (address.country)
// and the EU check of the caller's IP country, computed from server/address.json.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.ApiError;
import server.ApiFamily;
import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

public class AddressAnswers implements ApiFamily {
    /** Kept per stand-in run; tests may change it (e.g. "geoipCountry"). */
    public static JSONObject data = JSON.parseObject(ServerData.read("server/address.json"));

    @Override
    public void register(ServerStandIn.Registry registry) {
        // {"<params>": "<JSON text of [{"US": {supportCurrency, supportLocale, meta}}, ...]>"}
        registry.on("mtop.fx.user.config.query", (request, shared) -> {
            String key = request.param("params", "");
            JSONObject out = new JSONObject();
            if ("COUNTRY_LOCAL_LIST".equals(key)) {
                out.put(key, data.getJSONArray("countryLocalList").toJSONString());
            }
            return out;
        });
        // {"addressList": [...]}: one string per address the caller saved.
        registry.on("mtop.global.fx.user.address.addressLIstV2", (request, shared) -> {
            JSONObject out = new JSONObject();
            out.put("addressList", addresses(request));
            return out;
        });
        // {"result": [{country node, hasChildren, children: provinces}]}
        registry.on("address.country", (request, shared) -> {
            String country = request.param("countryCode", "");
            if (country.isEmpty()) {
                throw new ApiError("PARAM_ERROR", "countryCode is required");
            }
            JSONArray provinces = data.getJSONObject("provinces").getJSONArray(country.toUpperCase());
            JSONArray children = new JSONArray();
            if (provinces != null) {
                for (Object o : provinces) {
                    JSONObject p = (JSONObject) o;
                    JSONObject node = new JSONObject();
                    node.put("code", p.getString("code"));
                    node.put("name", p.getString("name"));
                    node.put("hasChildren", false);
                    children.add(node);
                }
            }
            JSONObject root = new JSONObject();
            root.put("code", country.toUpperCase());
            root.put("name", country.toUpperCase());
            root.put("hasChildren", !children.isEmpty());
            root.put("children", children);
            JSONArray result = new JSONArray();
            result.add(root);
            JSONObject out = new JSONObject();
            out.put("result", result);
            return out;
        });
        // {"result": true} when the caller's IP country is in the EU.
        registry.on("mtop.aliexpress.geoip.in.cookiecountry.get", (request, shared) -> {
            String country = data.getString("geoipCountry");
            JSONObject out = new JSONObject();
            out.put("result", data.getJSONArray("euCountries").contains(country));
            return out;
        });
    }

    /** The caller's saved addresses (JSON texts) by its x-uid header; none for a user the data doesn't list. */
    static JSONArray addresses(ApiRequest request) {
        JSONArray list = data.getJSONObject("userAddresses").getJSONArray(String.valueOf(request.headers.get("x-uid")));
        return list != null ? list : new JSONArray();
    }
}
