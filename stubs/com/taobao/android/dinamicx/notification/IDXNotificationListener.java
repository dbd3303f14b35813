// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.notification.IDXNotificationListener).
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(DXNotificationResult result);
}
