package com.oblalio.module.user.impl.nativeimpl.biz.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one login request: plain params and config params, both put into the request.
 */
public class AsyncRequestInfo {

    public Map<String, Object> params;

    /**
     * A LinkedHashMap keeps config params in insertion order.
     */
    public LinkedHashMap<String, String> configParams;

    public LinkedHashMap<String, String> getConfigParams() {
        return configParams;
    }

    public void setConfigParams(LinkedHashMap<String, String> configParams) {
        this.configParams = configParams;
    }
}
