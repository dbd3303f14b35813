/*
 * Serializable wrapper around one string-to-string map, which is null until assigned.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;
import java.util.HashMap;

public class PatternIndex implements Serializable {
    public HashMap<String, String> patternIndex;
}
