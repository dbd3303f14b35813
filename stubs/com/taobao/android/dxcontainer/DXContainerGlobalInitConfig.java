// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.DXContainerGlobalInitConfig).
package com.taobao.android.dxcontainer;

public class DXContainerGlobalInitConfig {
    public IDXContainerAppMonitor appMonitor;
    public boolean debug;

    public static class Builder {
        private final DXContainerGlobalInitConfig config = new DXContainerGlobalInitConfig();

        public Builder withIDXContainerAppMonitor(IDXContainerAppMonitor monitor) {
            config.appMonitor = monitor;
            return this;
        }

        public Builder withIsDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public DXContainerGlobalInitConfig build() {
            return config;
        }
    }
}
