/*
 * Needs the card data to carry a "fields" JSONObject, and reads the spm from the SPM_TAG view tag
 * that BindSpmEventHandler writes. The first argument decides whether the record counts as an
 * exposure. The recorder comes from the PageUserContext monitor, and without it nothing is
 * recorded.
 */
package h.d.f.a.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.dx.util.SpmKeys;
import app.lifecycle3.ExposureRecorder;
import app.track.util.TrackUtil;

import h.d.f.a.tracking.DiamondMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Records an exposure for the view's spm through the page's recorder. For cards of type
 * "pelrito$home_diamond" it also reports to DiamondMonitor.
 */
public class DiamondExposureEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext)  {
        // Without a "fields" object nothing happens at all, not even the diamond receive count.
        if(
            dxRuntimeContext.getData() == null ||
            dxRuntimeContext.getData().get("fields") == null ||
            !(dxRuntimeContext.getData().get("fields") instanceof JSONObject)
        ){
            return;
        }

        Object type = dxRuntimeContext.getData().get("type");
        if(type != null && "pelrito$home_diamond".equals(type.toString())){
            //事件触发
            DiamondMonitor.instance.logExposureReceive();
        }
        ExposureRecorder exposureRecorder = null;
        // Because a null recorder returns early below, the later PageUserContext cast is reached
        // only when this check passed.
        if (dxRuntimeContext.getUserContext() instanceof  PageUserContext && ((PageUserContext) dxRuntimeContext.getUserContext()).getMonitor() != null){
            exposureRecorder = ((PageUserContext) dxRuntimeContext.getUserContext()).getMonitor();
        }

        if(exposureRecorder == null || args == null || args.length == 0){
            //参数异常
            if(type != null && "pelrito$home_diamond".equals(type.toString())){
                DiamondMonitor.instance.logNotPrepared();
            }
            return;
        }
        String spm = "";
        if(dxRuntimeContext.getNativeView()!=null && dxRuntimeContext.getNativeView().getTag(SpmKeys.SPM_TAG) instanceof String){
            spm = (String)dxRuntimeContext.getNativeView().getTag(SpmKeys.SPM_TAG);
        }

        // Only a Boolean true in fields counts; the string "true" does not.
        boolean isFromCache = Boolean.TRUE.equals(
            dxRuntimeContext.getData().getJSONObject("fields")
                .get("isFromCache")
        );
        if(TextUtils.isEmpty(spm)){
            //SPM解析为空不上报，记录
            DiamondMonitor.instance.logEvent("diamond_monitor_spm_empty");
            return;
        }

        //是否执行曝光
        boolean isExposure = Boolean.TRUE.equals(args[0]) || "true".equals(args[0]);
        // The extra monitor calls and the page event fire only for one specific spm, and only on
        // an exposure.
        if(isExposure && "a1z65.home.diamond.1".equals(spm)){
            //diamond区域事件触发
            DiamondMonitor monitor = DiamondMonitor.instance;
            monitor.checkFlag(isFromCache);
            monitor.logExposureOnce("diamond_monitor_flow_exposure");
            TrackUtil.trackCurrentPageEvent("home_diamond_test_event_A", new HashMap<String, String>(0));
        }
        Map<String,String> extraParams = ((PageUserContext)dxRuntimeContext.getUserContext()).getExtraArgs();
        // TrackUtils builds the root position and the track params from the view, spm, raw args,
        // page extra args and the cache flag.
        exposureRecorder.recordSingleExposure(spm, TrackUtils.getRootPosition(dxRuntimeContext),
            TrackUtils.buildTrackParams(dxRuntimeContext.getNativeView(),spm,args,extraParams,isFromCache,1), isExposure);
        return;
    }

}
