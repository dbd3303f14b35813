/*
 * Provides no-op window lifecycle hooks; subclasses override only what they need, and menu hooks
 * may receive null.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import androidx.annotation.Nullable;

public class XSDLifeCallback {
    public void onMenuOpen(@Nullable XSDWindow window) {
    }

    public void onMenuClose(@Nullable XSDWindow window) {
    }

    public void onWindowClose(XSDWindow window) {
    }
}
