// Stand-in for the network SDK's global switches (outside SDK): SSL and SPDY use.
package sdk.network.config;

public class NetworkSwitchConfig {
    public static boolean sslEnabled = true;
    public static boolean spdyEnabled = true;

    public static void setSslEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }
}
