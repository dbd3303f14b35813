// Stand-in for WindVane's android.taobao.windvane.jsbridge.IJsBridgeService: where the bridge asks
// the app for the plug-in class of a bridge name that it has no plug-in for.
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {
    Class<? extends WVApiPlugin> getBridgeClass(String bridgeName);
}
