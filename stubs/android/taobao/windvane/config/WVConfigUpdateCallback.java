// Stand-in for WindVane's android.taobao.windvane.config.WVConfigUpdateCallback: told how a
// config update went.
package android.taobao.windvane.config;

public interface WVConfigUpdateCallback {
    void updateStatus(int status, int count);
}
