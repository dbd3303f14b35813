/*
 * Reports lifecycle events of DX templates to two sinks: update requests, download success or
 * failure, render success, missing templates and render exceptions. Each method copies the
 * business name and the template's name, version and URL into a new string map and sends it as a
 * TrackUtil event. All but the update listener also raise an AppMonitor counter or alarm under the
 * module "AE_DX_Monitor", on either a download point or a render point. The class keeps no state,
 * so its methods can be called in any order through the shared instance.
 */
package h.d.f.a.monitor;

import app.base.AppGlobals;
import app.track.util.TrackUtil;
import com.bralelix.service.utils.NetWorkUtil;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.monitor.MonitorReporter;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 * DX 模板监控
 * </pre>
 */
public final class DxTemplateMonitor {

    /**
     * Shared instance; the class has no fields of its own, so calls through it never affect each
     * other.
     */
    public static final DxTemplateMonitor instance = new DxTemplateMonitor();

    /**
     * 更新监听器动作
     */
    public final void reportUpdateListener(
            @Nullable String bizName,
            @Nullable DXTemplateUpdateRequest updateRequest) {
        // A new map is built on each call; HashMap accepts null values, so a null bizName is
        // stored as a null entry rather than dropped.
        Map<String, String> params = new HashMap<>();

        String bizType = bizName;
        params.put("bizName", bizType);

        // With no request, reason stays the empty string; otherwise String.valueOf turns the
        // request's reason into text.
        String reason = "";
        if (updateRequest != null) {
            reason = String.valueOf(updateRequest.reason);
        }
        params.put("reason", reason);

        String templateName = "";
        if (updateRequest != null && updateRequest.item != null && updateRequest.item.name != null) {
            templateName = updateRequest.item.name;
        }
        params.put("templateName", templateName);

        // Left null when there is no request or item; String.valueOf on a null Long yields the
        // text "null", so the map gets "null" here, while the name and URL fields get an empty
        // string.
        Long templateVersion = null;
        if (updateRequest != null && updateRequest.item != null) {
            templateVersion = updateRequest.item.version;
        }
        params.put("templateVersion", String.valueOf(templateVersion));

        String templateUrl = "";
        if (updateRequest != null && updateRequest.item != null && updateRequest.item.templateUrl != null) {
            templateUrl = updateRequest.item.templateUrl;
        }
        params.put("templateUrl", templateUrl);

        // Updates produce only a tracking event; unlike the other methods, no AppMonitor counter
        // or alarm is raised.
        TrackUtil.trackEvent("DX_Template_Update_Listener", params);
    }

    /**
     * 渲染失败-没有模板
     */
    public final void reportRenderMissing(@Nullable String bizName,
                                          @Nullable DXTemplateItem dxTemplateItem) {
        // A missing template is reported twice: first as an AppMonitor alarm with error code "3"
        // on the render point, then as a DX_Render_Error tracking event.
        String dxMonitorModule = "AE_DX_Monitor";

        //模板渲染
        String dxTemplateRenderPoint = "AE_DX_Template_Render";
        // A null item passes a null template name to the alarm, while the tracking map below gets
        // an empty string for the same case.
        String templateName = dxTemplateItem != null ? dxTemplateItem.name : null;
        String errCode = "3";
        String errorMessage = "RenderError_TemplateMissing";
        MonitorReporter.AppMonitor.alarm(dxMonitorModule, dxTemplateRenderPoint, templateName, errCode, errorMessage);

        //模板未拉取
        Map<String, String> params = new HashMap<>();
        String bizType = bizName;
        // The errorInfo "Template_FetchException" is what separates this event from
        // reportRenderException's event of the same name.
        String errorType = "Template_FetchException";
        params.put("bizName", bizType);
        params.put("errorInfo", errorType);
        String dxTemplateName = "";
        if (dxTemplateItem != null && dxTemplateItem.name != null) {
            dxTemplateName = dxTemplateItem.name;
        }
        params.put("templateName", dxTemplateName);
        Long dxTemplateVersion = null;
        if (dxTemplateItem != null) {
            dxTemplateVersion = dxTemplateItem.version;
        }
        params.put("templateVersion", String.valueOf(dxTemplateVersion));
        String templateUrl = "";
        if (dxTemplateItem != null && dxTemplateItem.templateUrl != null) {
            templateUrl = dxTemplateItem.templateUrl;
        }
        params.put("templateUrl", templateUrl);
        TrackUtil.trackEvent("DX_Render_Error", params);
    }


    /**
     * 渲染失败-渲染异常
     */
    public final void reportRenderException(@Nullable String bizName,
                                            @Nullable DXTemplateItem dxTemplateItem) {
        String dxMonitorModule = "AE_DX_Monitor";

        String dxTemplateRenderPoint = "AE_DX_Template_Render";
        String templateName = dxTemplateItem != null ? dxTemplateItem.name : null;
        // Code "4" marks a render exception, where "3" on the same render point marks a missing
        // template.
        String errCode = "4";
        String errorMessage = "RenderError_RenderException";
        MonitorReporter.AppMonitor.alarm(dxMonitorModule, dxTemplateRenderPoint, templateName, errCode, errorMessage);

        //DX_Render_Error
        Map<String, String> params = new HashMap<>();
        String bizType = bizName;
        // errorInfo repeats the alarm message, so both sinks carry the same label for this
        // failure.
        String errorType = "RenderError_RenderException";
        //error信息
        params.put("bizName", bizType);
        params.put("errorInfo", errorType);

        //模板信息
        String dxTemplateName = "";
        if (dxTemplateItem != null && dxTemplateItem.name != null) {
            dxTemplateName = dxTemplateItem.name;
        }
        params.put("templateName", dxTemplateName);
        Long dxTemplateVersion = null;
        if (dxTemplateItem != null) {
            dxTemplateVersion = dxTemplateItem.version;
        }
        params.put("templateVersion", String.valueOf(dxTemplateVersion));
        String templateUrl = "";
        if (dxTemplateItem != null && dxTemplateItem.templateUrl != null) {
            templateUrl = dxTemplateItem.templateUrl;
        }
        params.put("templateUrl", templateUrl);
        TrackUtil.trackEvent("DX_Render_Error", params);
    }


    /**
     * 模板下载失败
     */
    public final void reportDownloadError(@Nullable String bizName, @Nullable DXTemplateItem dxTemplateItem) {
        // A null item ends the call before anything is reported, so a download failure without an
        // item leaves no alarm and no event; every read of the item below relies on this guard.
        if (dxTemplateItem == null) {
            return;
        }

        String dxMonitorModule = "AE_DX_Monitor";

        String dxTemplateDownloadPoint = "AE_DX_Template_Download";
        String templateName = dxTemplateItem != null ? dxTemplateItem.name : null;
        String errCode;
        String errorMessage;
        // The error code depends on connectivity at report time: with a network available the
        // alarm gets "2" and DownloadError_Normal, without one it gets "1" and
        // DownloadError_noNetwork.
        if (NetWorkUtil.isNetworkAvailable(AppGlobals.getAppContext())) {
            errCode = "2";
            errorMessage = "DownloadError_Normal";
        } else {
            errCode = "1";
            errorMessage = "DownloadError_noNetwork";
        }
        MonitorReporter.AppMonitor.alarm(dxMonitorModule, dxTemplateDownloadPoint, templateName, errCode, errorMessage);


        //模板下载失败
        Map<String, String> params = new HashMap<>();
        //error信息
        String bizType = bizName;
        // The connection type name is recorded under networkStatus, the same key the success event
        // uses.
        String networkInfo = NetWorkUtil.getConnectTypeName();
        params.put("bizName", bizType);
        params.put("networkStatus", networkInfo);

        //模板信息
        String dxTemplateName = "";
        if (dxTemplateItem != null && dxTemplateItem.name != null) {
            dxTemplateName = dxTemplateItem.name;
        }
        params.put("templateName", dxTemplateName);
        // The item is known to be non-null here, so its version is converted directly instead of
        // through a nullable local.
        params.put("templateVersion", String.valueOf(dxTemplateItem.version));
        String templateUrl = "";
        if (dxTemplateItem.templateUrl != null) {
            templateUrl = dxTemplateItem.templateUrl;
        }
        params.put("templateUrl", templateUrl);
        TrackUtil.trackEvent("DX_Template_Download_Error", params);
    }


    /**
     * 模板下载成功
     */
    public final void reportDownloadSuccess(@Nullable String bizName, @Nullable DXTemplateItem dxTemplateItem) {
        String dxMonitorModule = "AE_DX_Monitor";

        String dxTemplateDownloadPoint = "AE_DX_Template_Download";
        String templateName = dxTemplateItem != null ? dxTemplateItem.name : null;
        // Success only increments an AppMonitor counter on the download point; no error code is
        // involved.
        MonitorReporter.AppMonitor.count(dxMonitorModule, dxTemplateDownloadPoint, templateName);

        //模板下载
        Map<String, String> params = new HashMap<>();
        //error信息
        String bizType = bizName;
        String networkInfo = NetWorkUtil.getConnectTypeName();
        params.put("bizName", bizType);
        params.put("networkStatus", networkInfo);

        //模板信息
        String dxTemplateName = "";
        if (dxTemplateItem != null && dxTemplateItem.name != null) {
            dxTemplateName = dxTemplateItem.name;
        }
        params.put("templateName", dxTemplateName);
        Long dxTemplateVersion = null;
        if (dxTemplateItem != null) {
            dxTemplateVersion = dxTemplateItem.version;
        }
        params.put("templateVersion", String.valueOf(dxTemplateVersion));
        String templateUrl = "";
        if (dxTemplateItem != null && dxTemplateItem.templateUrl != null) {
            templateUrl = dxTemplateItem.templateUrl;
        }
        params.put("templateUrl", templateUrl);
        TrackUtil.trackEvent("DX_Template_Download_Succ", params);
    }


    /**
     * 模板渲染成功
     */
    public final void reportRenderSuccess(
            @Nullable String bizName,
            @Nullable DXTemplateItem dxTemplateItem) {
        String dxMonitorModule = "AE_DX_Monitor";

        String dxTemplateRenderPoint = "AE_DX_Template_Render";
        String templateName = dxTemplateItem != null ? dxTemplateItem.name : null;
        // Render success increments a counter on the same render point on which
        // reportRenderMissing and reportRenderException raise alarms.
        MonitorReporter.AppMonitor.count(dxMonitorModule, dxTemplateRenderPoint, templateName);

        Map<String, String> params = new HashMap<>();

        String bizType = bizName;

        // Only this method replaces a null bizName with an empty string; the other methods store
        // null as it is.
        params.put("bizName", bizType == null ? "" : bizType);

        //模板信息
        String dxTemplateName = "";
        if (dxTemplateItem != null && dxTemplateItem.name != null) {
            dxTemplateName = dxTemplateItem.name;
        }
        params.put("templateName", dxTemplateName);
        Long dxTemplateVersion = null;
        if (dxTemplateItem != null) {
            dxTemplateVersion = dxTemplateItem.version;
        }
        params.put("templateVersion", String.valueOf(dxTemplateVersion));
        String templateUrl = "";
        if (dxTemplateItem != null && dxTemplateItem.templateUrl != null) {
            templateUrl = dxTemplateItem.templateUrl;
        }
        params.put("templateUrl", templateUrl);
        // isAsyncRender is always "false", because String.valueOf(false) is the constant text
        // "false".
        params.put("isAsyncRender", String.valueOf(false));
        TrackUtil.trackEvent("DX_Render_Success", params);
    }


}
