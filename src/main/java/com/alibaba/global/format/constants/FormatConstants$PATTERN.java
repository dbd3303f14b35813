/*
 * Four pattern width names, the same four names used as FormatDTO's fields.
 */
package com.alibaba.global.format.constants;

public enum FormatConstants$PATTERN {
    WIDE,
    ABBREVIATED,
    NARROW,
    L
}
