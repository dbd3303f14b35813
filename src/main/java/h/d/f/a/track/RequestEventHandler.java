/*
 * Template event handler that sends a network request described by its arguments, writes one field
 * of the response into the card's data, and re-renders the template. handleEvent unpacks the
 * positional arguments, may gate on PageLifecycle, and calls requestAndBind. requestAndBind builds
 * the scene, runs it as an OceanRequestTask and, in the executeWith callback, stores the result
 * along a comma-separated path. onBusinessResult is empty, so all binding happens in that
 * callback.
 */
package h.d.f.a.track;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.BusinessResult;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.api.netscene.BaseNetScene;
import app.common.marker.Marker;
import app.env.ProviderRegistry;
import app.network.request.NetRequest;
import app.network.request.RequestParams2;
import app.network.request.RequestState;
import app.network.request.ResponseData;
import app.task2.BusinessCallback;
import app.task2.manager.TaskManager;
import app.view.PageLifecycle;
import app.wua.ocean.OceanRequestTask;

import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

public class RequestEventHandler extends DXAbsEventHandler implements BusinessCallback {

    @Override
    public void onBusinessResult(BusinessResult businessResult) {

    }

    public void requestAndBind(final String api, String version, String t, JSONObject params, String dataField, String id, String action, int requestMethod, final DXRuntimeContext dxRuntimeContext){
        final TaskManager taskManager = new TaskManager();
        // An anonymous subclass of the generic scene, which receives action, api, version and t
        // straight through its constructor.
        BaseNetScene mtopRequest = new BaseNetScene<Object>(action, api, version, t) {
        };
        // A null params drops the request. Every value is sent as its string form.
        if(params == null){
            return;
        }
        Set<String> keys = params.keySet();
        for(String key: keys){
            // The values come from getString, so nested objects are sent as their JSON text.
            mtopRequest.putRequest(key, params.getString(key));
        }
        OceanRequestTask oceanRequestTask = new OceanRequestTask(taskManager, requestMethod, mtopRequest, this);
        oceanRequestTask.executeWith(task -> {
            // Each link, from task to net scene, state, params, response, mtop response and its
            // data JSON, is checked in turn. The callback returns silently at the first null,
            // which leaves the card data unchanged.
            if(task == null){
                return;
            }
            if(task instanceof OceanRequestTask){
                OceanRequestTask requestTask = (OceanRequestTask) task;
                NetRequest netScene = requestTask.getNetScene();
                if(netScene == null){
                    return;
                }
                RequestState state = netScene.rr;
                if(state == null){
                    return;
                }
                RequestParams2 requestParams2 = state.params;
                ResponseData responseData = state.response;
                if(requestParams2 == null || responseData == null){
                    return;
                }
                MtopResponse mtopResponse = responseData.mtopResponse;
                if(mtopResponse == null){
                    return;
                }
                // This is the org.json JSONObject, unlike the fastjson one that holds the template
                // data; the value read from it is stored as org.json returns it.
                org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if(dataJsonObject == null){
                    return;
                }
                try {
                    // org.json get throws when dataField is absent, which lands in the catch below
                    // before any data is touched.
                    Object result = dataJsonObject.get(dataField);
                    JSONObject dxData = dxRuntimeContext.getData();
                    // id is a comma-separated path. For example, "a,b,c" creates or enters objects
                    // "a" then "b" inside the card data and puts the result under "c"; a single
                    // segment writes at the top level.
                    String paths[] = id.split(",");
                    for(int i = 0; i < paths.length - 1; i++){
                        if(!dxData.containsKey(paths[i])){
                            dxData.put(paths[i], new JSONObject());
                        }
                        dxData = dxData.getJSONObject(paths[i]);
                    }
                    dxData.put(paths[paths.length - 1], result);
                    // Resets the engine and re-renders with the whole updated data so the view
                    // shows the new field. This is skipped when no engine is reachable.
                    if(dxRuntimeContext.getEngineContext() != null && dxRuntimeContext.getEngineContext().getEngine() != null) {
                        dxRuntimeContext.getEngineContext().getEngine().reset();
                        dxRuntimeContext.getEngineContext().getEngine().renderTemplate(dxRuntimeContext.getRootView(), dxRuntimeContext.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext){
        // Expects at least eight arguments in this order: api, version, t, params, dataField, id,
        // action, and the request method as numeric text, followed by a ninth flag.
        if(args == null || args.length < 8){
            return;
        }
        String api = "";
        String version = "";
        String t = "";
        JSONObject params = null;
        String dataField = "";
        String id = "";
        String action = "";
        String requestMethodStr = "";
        int requestMethod = 0;
        String isLoginImmediate = "";
        // Any wrong argument type or non-numeric method text ends the event silently.
        try{
            api = (String)args[0];
            version = (String)args[1];
            t = (String)args[2];
            params = (JSONObject)args[3];
            dataField = (String)args[4];
            id = (String)args[5];
            action = (String)args[6];
            requestMethodStr = (String)args[7];
            requestMethod = Integer.valueOf(requestMethodStr);
            isLoginImmediate = (String)args[8];
        }catch (Exception e){
            return;
        }
        PageLifecycle pageLifecycle = ProviderRegistry.getProvider(PageLifecycle.class);
        // When the flag is "true" and PageLifecycle is not enabled, no request is sent. Instead
        // the activity is bound to PageLifecycle with an empty Marker.
        if("true".equals(isLoginImmediate)){
            if(pageLifecycle.isEnabled()){
                requestAndBind(api, version, t, params, dataField, id, action, requestMethod, dxRuntimeContext);
            }else{
                // This path requires the runtime context's context to be an Activity.
                pageLifecycle.bindActivity((Activity)dxRuntimeContext.getContext(), new Marker() {
                });
            }
        }else {
            requestAndBind(api, version, t, params, dataField, id, action, requestMethod, dxRuntimeContext);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
