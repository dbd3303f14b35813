/*
 * Serializable holder with one FormatDTO for each of second, minute, hour and day.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;

public class TimeUnitDTO implements Serializable {
    public FormatDTO SECOND;
    public FormatDTO MINUTE;
    public FormatDTO HOUR;
    public FormatDTO DAY;
}
