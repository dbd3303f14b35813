/*
 * Supplies default list options: no top or bottom views and unfolded items; subclasses override
 * these to change them.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.view.View;

public class XSDListConfig {
    public View getBottomViews() {
        return null;
    }

    public View getTopViews() {
        return null;
    }

    public boolean isItemFold() {
        return false;
    }
}
