// Part of the stand-in of the app's server (services part): the update check
// (mtop.welteria.app.checkForUpdate) and the card's device-data-collection request that the
// cashier's cardDDC floor names (mtop.global.payment.ddc.authenticate), computed from
// server/services.json.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import server.ApiError;
import server.ApiFamily;
import server.ServerData;
import server.ServerStandIn;

public class ServicesAnswers implements ApiFamily {
    @Override
    public void register(ServerStandIn.Registry registry) {
        // {"newVersionInfo": {...}} when the asking version code is below the latest one, else {};
        // a version below "forcedBelowVersionCode" gets the update as forced (mode 1)
        registry.on("mtop.welteria.app.checkForUpdate", (request, data) -> {
            JSONObject file = JSON.parseObject(ServerData.read("server/services.json"));
            JSONObject latest = file.getJSONObject("latestVersion");
            long asked = parse(request.param("versionCode", "0"));
            JSONObject out = new JSONObject();
            if (asked < parse(latest.getString("versionCode"))) {
                if (asked < file.getLongValue("forcedBelowVersionCode")) {
                    latest.put("mode", 1);
                }
                out.put("newVersionInfo", latest);
            }
            return out;
        });
        // the DDC form to load: posted to this server's collect path, carrying the request's id
        registry.on("mtop.global.payment.ddc.authenticate", (request, data) -> {
            String requestId = request.param("authenticationRequestId");
            String identity = request.param("identityValue");
            if (requestId == null || identity == null) {
                throw new ApiError("DDC_PARAMS_MISSING", "The authentication request names no request id or identity.");
            }
            JSONObject ddc = JSON.parseObject(ServerData.read("server/services.json")).getJSONObject("ddc");
            JSONObject form = new JSONObject()
                    .fluentPut("method", ddc.getString("method"))
                    .fluentPut("redirectUrl", ServerStandIn.get().start() + ddc.getString("collectPath"))
                    .fluentPut("parameters", new JSONObject().fluentPut("ReferenceId", requestId)
                            .fluentPut("IdentityValue", identity).toJSONString());
            return new JSONObject()
                    .fluentPut("result", new JSONObject().fluentPut("resultCode", "SUCCESS"))
                    .fluentPut("actionForm", form);
        });
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
