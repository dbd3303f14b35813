// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXRenderOptions).
package com.taobao.android.dinamicx;

public class DXRenderOptions {
    public int widthSpec;
    public int heightSpec;
    public Object userContext;

    public static class Builder {
        private final DXRenderOptions options = new DXRenderOptions();

        public Builder withWidthSpec(int spec) {
            options.widthSpec = spec;
            return this;
        }

        public Builder withHeightSpec(int spec) {
            options.heightSpec = spec;
            return this;
        }

        public Builder withUserContext(Object userContext) {
            options.userContext = userContext;
            return this;
        }

        public DXRenderOptions build() {
            return options;
        }
    }
}
