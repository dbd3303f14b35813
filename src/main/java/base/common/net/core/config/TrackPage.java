package base.common.net.core.config;

import android.content.Context;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceIdProvider;
import app.network.mtop.MtopConfig;
import app.util.Logger;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Reports the device's activity (install, open) to the gateway's device-trace api, with the
 * environment and identity set at network start.
 */
public class TrackPage {
    private static Object envMode;
    private static Context context;
    private static String ttid;
    private static boolean debuggable;

    public static void setEnvMode(Object mode) {
        envMode = mode;
    }

    public static void initialize(Context ctx, String ttid, boolean debuggable, MtopConfig config) {
        context = ctx;
        TrackPage.ttid = ttid;
        TrackPage.debuggable = debuggable;
    }

    /**
     * Sends one device-trace call (e.g. "mtop.global.ug.member.device.trace", "1.0", client name,
     * lifecycle "open") in the background; the answer is only logged.
     */
    public static void track(String apiName, String apiVersion, String clientName, String lifecycle) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.setNeedSession(false);
        Map<String, String> data = new HashMap<>();
        data.put("clientName", clientName);
        data.put("lifecycle", lifecycle);
        if (context != null) {
            data.put("deviceId", DeviceIdProvider.getDeviceId(context));
        }
        request.setData(JSON.toJSONString(data));
        Mtop.instance("INNER", context, ttid).build(request, ttid).reqMethod(MethodEnum.POST)
                .addListener((mtopsdk.mtop.common.MtopCallback$MtopFinishListener) (event, ctx) -> {
                    MtopResponse response = event.getMtopResponse();
                    Logger.i("Network.TrackPage", apiName + " " + lifecycle + ": " + response.getRetCode());
                })
                .asyncRequest();
    }
}
