/*
 * Serializable pair of a zone id string and a ZoneNameReplacement.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;

public class TimeZoneDTO implements Serializable {
    public String zoneId;
    public ZoneNameReplacement ZoneNameReplacement;

    public TimeZoneDTO() {

    }

    public TimeZoneDTO(String zoneId, ZoneNameReplacement zoneNameReplacement) {
        this.zoneId = zoneId;
        // The field has the same name as its type, so this unqualified name refers to the field.
        ZoneNameReplacement = zoneNameReplacement;
    }
}
