// Part of the stand-in of the app's server (services part): the update check
// (mtop.welteria.app.checkForUpdate), computed from server/services.json.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
