/*
 * Turns template notifications into container refreshes and error reports for a group of
 * single-RecyclerView managers. When any templates were updated or finished, each downgrade is
 * logged as code 3018 and its identifier is dropped from every manager's view types, then every
 * non-null manager is refreshed. Failed templates are reported separately as code 3019. The
 * manager array is the caller's own object, so managers added or removed later are seen here.
 */
package com.taobao.android.dxcontainer;

import android.util.SparseArray;

import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXContainerTabNotificationListener implements IDXNotificationListener {

    private String bizType;
    private SparseArray<DXContainerSingleRVManager> singleContainerManagers;

    public DXContainerTabNotificationListener(
        String bizType,
        SparseArray<DXContainerSingleRVManager> singleContainerManagers) {
        this.bizType = bizType;
        this.singleContainerManagers = singleContainerManagers;
    }

    @Override
    public void onNotificationListener(DXNotificationResult dxNotificationResult) {
        // All three lists are read without null checks, so each must be non-null, possibly empty.
        boolean hasUpdateTemplates = dxNotificationResult.templateUpdateRequestList.size() > 0;
        boolean hasFinishTemplates = dxNotificationResult.finishedTemplateItems.size() > 0;
        boolean hasFailedTemplates = dxNotificationResult.failedTemplateItems.size() > 0;
        if (hasUpdateTemplates || hasFinishTemplates) {


            if (hasUpdateTemplates) {
                // One error gathers every downgrade, and it is tracked even when no request had
                // reason 1000, with an empty list.
                DXContainerError dxContainerError =  new DXContainerError(this.bizType);
                for (DXTemplateUpdateRequest dxTemplateUpdateRequest : dxNotificationResult.templateUpdateRequestList) {
                    // 1000: template was downgraded
                    if(dxTemplateUpdateRequest.reason == 1000) {
                        DXContainerError.DXContainerErrorInfo dxContainerErrorInfo = new DXContainerError.DXContainerErrorInfo(
                            "DXContainer_EngineRender",
                            3018,
                            "Template downgrade template info=" + dxTemplateUpdateRequest.item.toString());
                        dxContainerError.dxErrorInfoList.add(dxContainerErrorInfo);
                        // support do refresh base the update requests
                        for(int i=0;i<this.singleContainerManagers.size();i++){
                            // Unlike the refresh loop below, this does not skip null entries in
                            // the array.
                            this.singleContainerManagers.valueAt(i).getViewTypeGenerator()
                                    .removeViewType(dxTemplateUpdateRequest.item.getIdentifier());
                        }
                    }
                }
                DXContainerAppMonitor.trackerError(dxContainerError);
            }
            // support do refresh base view type
            for(int i=0;i<this.singleContainerManagers.size();i++){
                DXContainerSingleRVManager singleContainerManager = this.singleContainerManagers.valueAt(i);
                if(singleContainerManager != null) {
                    singleContainerManager.refresh4UpdateTemplates();
                }
            }

        }
        // Not exclusive with the branch above, so one notification can send two error reports.
        if (hasFailedTemplates) {
            // All failed items go into one error and are tracked once.
            DXContainerError dxContainerError =  new DXContainerError(this.bizType);
            for (DXTemplateItem dxTemplateItem : dxNotificationResult.failedTemplateItems) {
                DXContainerError.DXContainerErrorInfo dxContainerErrorInfo = new DXContainerError.DXContainerErrorInfo(
                    "DXContainer_EngineRender",
                    3019,
                    "Template down failed=" + dxTemplateItem.toString());
                dxContainerError.dxErrorInfoList.add(dxContainerErrorInfo);
            }
            DXContainerAppMonitor.trackerError(dxContainerError);
        }
    }
}
