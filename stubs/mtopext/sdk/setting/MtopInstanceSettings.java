// Stand-in for the mtop SDK's per-instance settings (outside SDK): domains per environment, device
// id and switches, read by the Mtop stand-in.
package mtopext.sdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtopInstanceSettings {
    public static final Map<String, String[]> domains = new ConcurrentHashMap<>();
    public static final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    public static final Map<String, Object> deviceIdAdapters = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    public static final Map<String, int[]> envIndexes = new ConcurrentHashMap<>();

    public static void setMtopDomain(String instanceId, String online, String prepare, String test) {
        domains.put(instanceId, new String[]{online, prepare, test});
    }

    public static void setDeviceId(String instanceId, String deviceId) {
        if (deviceId != null) {
            deviceIds.put(instanceId, deviceId);
        }
    }

    public static void setSwitch(String instanceId, String key, boolean on) {
        switches.put(instanceId + "/" + key, on);
    }

    public static void setDeviceIdAdapter(String instanceId, Object adapter) {
        if (adapter != null) {
            deviceIdAdapters.put(instanceId, adapter);
        }
    }

    public static void setEnvIndexes(String instanceId, int index, int secIndex) {
        envIndexes.put(instanceId, new int[]{index, secIndex});
    }
}
