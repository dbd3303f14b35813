/*
 * Wraps a time zone identifier string that has no setter; SH is a shared constant for the
 * "Asia/Shanghai" zone.
 */
package com.alibaba.global.locale.time;

import java.io.Serializable;

/**
 * 时区信息
 */
public class TimeZone implements Serializable {

    /**
     * 中国时区
     */
    public static final TimeZone SH = new TimeZone("Asia/Shanghai");

    /**
     * 时区编码
     */
    private String code;

    public TimeZone(String code) {

        this.code = code;
    }

    public String getCode() {

        return code;
    }
}
