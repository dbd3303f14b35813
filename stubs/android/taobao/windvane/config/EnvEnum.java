// Stand-in for WindVane's android.taobao.windvane.config.EnvEnum: the server environment whose
// name goes into the hybrid container's api host.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE("m"),
    PRE("wapa"),
    DAILY("waptest");

    private final String value;

    EnvEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
