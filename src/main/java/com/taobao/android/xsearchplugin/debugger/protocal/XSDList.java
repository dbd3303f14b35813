/*
 * Lets an item ask its list to redraw it and reach the hosting window.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

public interface XSDList {
    void update(XSDItem item);

    XSDWindow getWindow();
}
