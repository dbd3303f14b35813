// Stand-in for the APM SDK (com.taobao.application.common.Apm): the listener types that the app
// registers through ApmManager.
package com.taobao.application.common;

public interface Apm {

    /** A page's state changed: 1 when it is drawn, 2 when it is displayed, 3 when it can be used. */
    interface OnPageListener {
        void onPageChanged(String pageName, int state, long time);
    }

    /** An app event: 1 when the app goes to the background, 2 when it comes to the foreground. */
    interface OnApmEventListener {
        void onEvent(int event);
    }
}
