/*
 * Reacts to DinamicX template notifications. When templates were updated or finished downloading,
 * it refreshes the single recycler-view manager, and also the engine's tab manager when the
 * context reports matching biz types. Update requests with reason 1000 lose their view type and
 * are reported together as one error. Failed downloads are reported as a separate error.
 */
package com.taobao.android.dxcontainer;

import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXContainerDefaultMainNotificationListener implements IDXNotificationListener {

    private String bizType;
    private DXContainerSingleRVManager singleCManager;
    private DXContainerEngineContext dxContainerEngineContext;

    public DXContainerDefaultMainNotificationListener(String bizType, DXContainerSingleRVManager singleCManager, DXContainerEngineContext dxContainerEngineContext) {
        this.bizType = bizType;
        this.singleCManager = singleCManager;
        this.dxContainerEngineContext = dxContainerEngineContext;
    }

    @Override
    public void onNotificationListener(DXNotificationResult notificationResult) {
        // All three lists must be non-null, since size() is called on each; an empty list counts
        // as no event.
        boolean hasUpdate = notificationResult.templateUpdateRequestList.size() > 0;
        boolean hasFinish = notificationResult.finishedTemplateItems.size() > 0;
        boolean hasDownFailed = notificationResult.failedTemplateItems.size() > 0;
        if (hasUpdate || hasFinish) {
            if (hasUpdate) {
                // One error gathers an entry for every matching request, so the tracker is called
                // once per notification. It is sent even when no request had reason 1000, with an
                // empty info list.
                DXContainerError error = new DXContainerError(bizType);
                for (DXTemplateUpdateRequest tmpItem : notificationResult.templateUpdateRequestList) {
                    if (tmpItem.reason == 1000) {
                        DXContainerError.DXContainerErrorInfo info = new DXContainerError.DXContainerErrorInfo("DXContainer_EngineRender",
                                3018,
                                "Template downgrade template info=" + tmpItem.item.toString());
                        error.dxErrorInfoList.add(info);
                        // Drops the view type registered for this template's identifier before the
                        // refresh below runs.
                        singleCManager.getViewTypeGenerator().removeViewType(tmpItem.item.getIdentifier());
                    }
                }
                DXContainerAppMonitor.trackerError(error);
            }
            // Runs for updates and finished downloads alike.
            singleCManager.refresh4UpdateTemplates();
            boolean bizSame = dxContainerEngineContext.bizTypeSame();
            if (bizSame) {
                dxContainerEngineContext.getEngine().getTabManager().refreshByNotification();
            }
        }
        // Independent of the branch above, so a notification with both updates and failures
        // produces two error reports.
        if (hasDownFailed) {
            DXContainerError error = new DXContainerError(bizType);
            for (DXTemplateItem item : notificationResult.failedTemplateItems) {
                DXContainerError.DXContainerErrorInfo info = new DXContainerError.DXContainerErrorInfo("DXContainer_EngineRender",
                        3019,
                        "Template down failed=" + item.toString());
                error.dxErrorInfoList.add(info);
            }
            DXContainerAppMonitor.trackerError(error);
        }
    }
}
