// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.notification.DXNotificationResult):
// which template downloads finished or failed.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXNotificationResult {
    public List<DXTemplateItem> finishedTemplateItems = new ArrayList<>();
    public List<DXTemplateItem> failedTemplateItems = new ArrayList<>();
    public List<DXTemplateUpdateRequest> templateUpdateRequestList = new ArrayList<>();
}
