// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest):
// a request to refresh a rendered template, with its reason code.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXTemplateUpdateRequest {
    public int reason;
    public DXTemplateItem item;
}
