/*
 * Serializable wrapper whose only field holds one FormatDTO.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;

public class  DateTimeFormatPattern implements Serializable {
    public FormatDTO dateTimeFormatPattern;
}
