/*
 * Builds HTTP header data for mtop calls from shared global configuration plus per-request values.
 * buildHeaders returns a map for one request, and buildTrackingHeader returns a text form of
 * version, listener and common headers. Both catch and log failures: the first keeps whatever it
 * has already built, and the second returns empty text.
 */
package app.network.mtop;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.GdmHttpItemCache;
import com.alibaba.aliexpress.gundam.ocean.GdmNetworkProtocol;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import app.base.AppGlobals;
import app.net.SpmUtil;
import app.net.config2.GatewayConfig;
import app.net.header.CommonHeaderUtil;
import app.network.engine.ExtraHeaders;
import app.network.engine.NetScene;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {

    public static HeaderBuilder instance;

     public HeaderBuilder(){
         new HashMap<>();
     }



    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls still create only
     * one.
     */
    public static synchronized HeaderBuilder getInstance() {
        if (instance == null) {
            instance = new HeaderBuilder();
        }
        return instance;
    }

    /**
     * Later sources overwrite earlier ones: the config's extras go in first, the request's extra
     * headers next, and "dia" last, so the app name wins any clash on that key.
     */
    public Map<String, String> buildHeaders(GdmOceanNetScene request){
        Map<String, String> headers = new HashMap<>();

        if (GdmNetConfig.getInstance().getAccsConfig() != null) {
            // The cast holds because headers was created as a HashMap just above.
            GdmNetConfig.getInstance().getAccsConfig().addExtraParams((HashMap<String, String>) headers);
        }

        ExtraHeaders extraHeaders = request.getExtraHeaders();
        if (extraHeaders != null) {
            // If reading a header fails midway, the names copied before the failure stay in the
            // map and the rest are skipped.
            try {
                for (String name : extraHeaders.getNames()) {
                    headers.put(name, extraHeaders.getValue(name));
                }
            } catch (Exception e) {
                Logger.e("Network.mtop", e);
            }

        }

        if (AppGlobals.getAppName() != null) {
            headers.put("dia", AppGlobals.getAppName());
        }
        return headers;
    }

    /**
     * Adds, in order, the version header, headers from the gateway listener when one is set, the
     * common headers for bizCode, and "rts", then returns the built headers' text.
     */
    public String buildTrackingHeader(String bizCode, String ttid){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            ExtraHeaders.Builder headerBuilder = new ExtraHeaders.Builder();
            CommonHeaderUtil.addVersionHeader(SpmUtil.getSpm(), ttid, GdmNetworkProtocol.mtop,
                    headerBuilder);
            NetScene.SceneRequest request= GatewayConfig.getInstance().getListener();
            if (request != null) {
                request.buildHeaders(null, null, headerBuilder);
            }
            CommonHeaderUtil.addCommonHeaders(AppGlobals.getAppContext(), bizCode,
                    headerBuilder);
            headerBuilder.add("rts", GdmHttpItemCache.getRts());
            return headerBuilder.build().toString();
        } catch (Exception e) {
           Logger.e("NetworkHeader", e);
        }
        // Reached only after an exception; the builder was never appended to, so this is empty
        // text.
        return stringBuilder.toString();
    }


}
