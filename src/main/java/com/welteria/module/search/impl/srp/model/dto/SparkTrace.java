/*
 * Groups trace data for a result: custom trace, bucket result string, raw and typed page maps, log
 * map string.
 */
package com.welteria.module.search.impl.srp.model.dto;

import java.util.HashMap;
import java.util.Map;

public class SparkTrace {
    public SparkCustomTrace custom;
    public String bucketResult;
    public HashMap page;
    public Map<String, String> customPage;
    public String utLogMap;
}
