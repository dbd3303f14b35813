// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXEngineConfig): the
// business type an engine renders for.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public final String bizType;

    public DXEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public static class Builder {
        private final String bizType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withUsePipelineCache(boolean use) {
            return this;
        }

        public Builder withDowngradeType(int type) {
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(bizType);
        }
    }
}
