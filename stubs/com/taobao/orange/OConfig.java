// Stand-in for the orange remote-config SDK (com.taobao.orange.OConfig): init settings.
package com.taobao.orange;

public class OConfig {
    public String appKey;
    public String appVersion;
    public int env;
    public String[] probeHosts;
    public String userId;

    public static class Builder {
        private final OConfig config = new OConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setProbeHosts(String[] probeHosts) {
            config.probeHosts = probeHosts;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
