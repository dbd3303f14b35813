// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.DXContainerEngineConfig).
package com.taobao.android.dxcontainer;

public class DXContainerEngineConfig {
    public final String bizType;

    DXContainerEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public static class Builder {
        private final String bizType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withEnableDXCRootView(boolean enable) {
            return this;
        }

        public DXContainerEngineConfig build() {
            return new DXContainerEngineConfig(bizType);
        }
    }
}
