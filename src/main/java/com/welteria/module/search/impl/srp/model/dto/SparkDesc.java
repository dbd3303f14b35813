/*
 * Describes a result page: trace, total count as text, page size, hasNext flag, keyword.
 */
package com.welteria.module.search.impl.srp.model.dto;

public class SparkDesc {
    public SparkTrace trace;
    public String totalNum;
    public int pageSize;
    public boolean hasNext;
    public String keyword;
    public String p4pId;
}
