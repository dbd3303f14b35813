package com.taobao.android.searchbaseframe.net.impl;

import java.util.Map;

/**
 * A gateway request: which API (name, version, alias) and its parameters.
 */
public class MtopNetRequest {
    public final Api api;
    public final Map<String, String> params;

    public MtopNetRequest(Api api, Map<String, String> params) {
        this.api = api;
        this.params = params;
    }

    public static class Api {
        public final String api;
        public final String version;
        public final String alias;

        public Api(String api, String version) {
            // Without an alias the API name is used, e.g. Api("a.b", "1.0") has alias "a.b".
            this(api, version, api);
        }

        public Api(String api, String version, String alias) {
            this.api = api;
            this.version = version;
            this.alias = alias;
        }
    }
}
