// Stand-in for the UT analytics SDK (com.alibaba.analytics LogField): the field names of a hit.
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, ARGS, RECORD_TIMESTAMP
}
