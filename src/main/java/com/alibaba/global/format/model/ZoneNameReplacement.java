/*
 * Serializable wrapper around one string-to-string map held in field z.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;
import java.util.HashMap;

public class ZoneNameReplacement implements Serializable {

    public HashMap<String, String> z;

    public ZoneNameReplacement() {
    }

    public ZoneNameReplacement(HashMap<String, String> replacements) {
        // Stores a reference to the given map, not a copy, so later changes to that map show
        // through here.
        this.z = replacements;
    }
}
