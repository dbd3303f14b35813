/*
 * Holds ad click data: a click URL, a session id and the ad's display tag.
 */
package com.welteria.module.search.impl.srp.model.dto;

import androidx.annotation.Keep;

@Keep
public class P4PInfo {
    public String clickUrl;
    public String sessionId;
    public ProductTag adTag;
}
