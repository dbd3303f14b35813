package com.taobao.android.xsearchplugin.unidata;

/**
 * Where the search monitor reports: the host names the business and commits counts.
 */
public interface SFMonitorAdapter {
    String getBizName();

    void commitSuccess(String point, String arg);

    /**
     * This receives the error code and message exactly as SFMonitor.fail got them.
     */
    void commitFail(String point, String arg, String errorCode, String errorMsg);
}
