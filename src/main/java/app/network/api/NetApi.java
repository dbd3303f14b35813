/*
 * Defines the contract for network executors and a factory that loads them by class name. getApi
 * uses the GdmNetApiImpl class name when given null or empty. It returns the instance cached under
 * that name if there is one, and otherwise builds the class reflectively, falling back to a new
 * GdmNetApiImpl if loading fails.
 */
package app.network.api;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.net.GdmNetApiImpl;

import app.network.request.NetRequest;
import app.util.Logger;

import java.util.HashMap;

public interface NetApi {

    /**
     * 发起网络请求
     */
    Object execute(NetRequest<?> request) throws GdmBaseException;

    boolean accept(NetRequest<?> request);

    class NetApiFactory {

        public static HashMap<String, NetApi> apiCache = new HashMap<>();

        public static synchronized NetApi getApi(String clazz) {
            if (clazz == null || TextUtils.isEmpty(clazz)) {
                clazz = "com.alibaba.aliexpress.gundam.ocean.net.GdmNetApiImpl";
            }
            NetApi api = apiCache.get(clazz);
            if (api != null) {
                return api;
            }

            try {
                // The class needs a public no-argument constructor. On failure the fallback
                // instance is cached under the requested name, so later calls with that name get
                // it back without retrying the load.
                api = (NetApi) Class.forName(clazz).newInstance();
            } catch (Exception e) {
                Logger.error("network.GdmNet", e);
                api = new GdmNetApiImpl();
            }

            if (api != null) {
                apiCache.put(clazz, api);
            }
            return api;
        }
    }
}
