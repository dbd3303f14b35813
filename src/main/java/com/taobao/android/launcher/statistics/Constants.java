/*
 * Names a parameter key; interface fields are implicitly public, static and final.
 */
package com.taobao.android.launcher.statistics;

public interface Constants {

    /**
     * motu配置的APPKEY
     */
    public String PARAMETER_CONSTANT_APPKEY = "constantAppKey";
}
