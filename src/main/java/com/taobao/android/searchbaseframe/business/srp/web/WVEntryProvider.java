package com.taobao.android.searchbaseframe.business.srp.web;

import android.taobao.windvane.jsbridge.WVPluginEntryManager;

/**
 * A web page context that holds the page's hybrid plug-ins.
 */
public interface WVEntryProvider {
    /**
     * The plug-in entries of this web page, where its bridge plug-ins are held.
     */
    WVPluginEntryManager getEntry();
}
