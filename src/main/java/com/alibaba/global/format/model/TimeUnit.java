/*
 * Serializable wrapper whose only field holds a TimeUnitDTO.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;

public class TimeUnit implements Serializable {
    public TimeUnitDTO timeUnit;

}
