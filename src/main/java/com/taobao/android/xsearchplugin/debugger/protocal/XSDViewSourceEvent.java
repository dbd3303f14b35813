/*
 * Carries an error text, a URL and a type as a public, mutable event payload.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

public class XSDViewSourceEvent {
    public String err;
    public String url;
    public String type;

    public XSDViewSourceEvent(String err, String url, String type) {
        this.err = err;
        this.url = url;
        this.type = type;
    }
}
