/*
 * Describes a discovery word with its actions and trace info. Here displayFeatures starts null.
 */
package com.welteria.module.search.impl.activate.model.dto;

public class AeSearchDiscoveryDTO {

    public String discoveryWords;

    public String searchAction;

    public CommonTraceInfo traceInfo;

    public String protocolType;

    public DisplayFeature displayFeatures;

    public String commandAction;
}
