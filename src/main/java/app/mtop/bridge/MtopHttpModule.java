/*
 * Turns a JSON options string into an asynchronous network request and reports the outcome through
 * callbacks. request parses the options, builds a KeyedStringRequest with buildRequest and submits
 * it through SharedInstance, with this module as the listener. The callbacks, the raw options and
 * the request travel in a Pack header, and handleBusinessCallback reads them back from the
 * BusinessResult that onBusinessResult receives. Each callback gets a map with an ok flag plus
 * either data and source or errorCode and errorMsg.
 */
package app.mtop.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.io.net.akita.exception.AkException;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.utils.Pack;

import app.task2.BusinessCallback;
import app.util.Logger;
import app.util.StringUtils;
import app.wua.ocean.OceanRequestBuilder;
import app.api.netscene.BaseNetScene;
import h.d.request.KeyedStringRequest;
import h.d.request.SharedInstance;
import h.d.request.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopHttpModule extends ModuleBase implements  BusinessCallback {

    public void request(String optionsStr, ResultCallback callback, final ResultCallback callback2) {
        Logger.info("WXMTopHttpModule", "mtop request, optionsStr: " + optionsStr);
        JSONObject options = null;
        // A parse error is logged and leaves options null, which the next check handles like a
        // missing api.
        try {
            options = JSON.parseObject(optionsStr);
        } catch (JSONException e) {
            Logger.error("WXMTopHttpModule", e);
        }
        // Invalid options
        if (options == null || options.getString("api") == null) {
            // Bad options send no request; only the failure callback hears of it, with a map
            // holding ok false.
            if (callback2 != null) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("ok", Boolean.FALSE);
                callback2.invoke(resultMap);
            }
            return;
        }
        StringRequest request = buildRequest(options);
        attachNetScene(request);
        OceanRequestBuilder builder = new OceanRequestBuilder(0);
        // Callbacks, options and request are packed into the header only when a success callback
        // is given.
        if (callback != null) {
            Pack<String> pack = new Pack<>();
            pack.put("callback", callback);
            pack.put("failureCallback", callback2);
            pack.put("optionsStr", optionsStr);
            pack.put("netscene", request);
            builder.withHeader(pack);
        }
        builder.withNetScene(request);
        builder.withListener(this);
        SharedInstance.getInstance().attach(builder.build());
    }

    public final StringRequest buildRequest(JSONObject options) {
        Logger.info("WXMTopHttpModule", "buildRequest");
        // Absent keys default to needLogin true, needMteeHeader false, combineRequest false and
        // type POST.
        Boolean needLogin = options.getBoolean("needLogin");
        if (needLogin == null) {
            needLogin = true;
        }

        Boolean needMteeHeader = options.getBoolean("needMteeHeader");
        if (needMteeHeader == null) {
            needMteeHeader = false;
        }
        String asac = options.getString("asac");
        // A non-empty top-level asac turns needMteeHeader on whatever the option said.
        if (!TextUtils.isEmpty(asac)) {
            needMteeHeader = true;
        }
        Boolean combineRequest = options.getBoolean("combineRequest");
        if (combineRequest == null) {
            combineRequest = false;
        }
        options.getBooleanValue("needAlipayToken");
        String prefetchKey = options.getString("prefetchKey");

        String type = options.getString("type");
        if (type == null) {
            type = "POST";
        }
        String api = options.getString("api");
        String v = options.getString("v");
        JSONObject data = options.getJSONObject("data");
        Map<String, String> dataMap = new HashMap<>();
        if (data != null) {
            Iterator<String> iter = data.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = data.get(key);
                // A null data value is left out of the request.
                if (value == null) {
                    continue;
                }
                // Values are stored as their toString text, so data {page: 2, q: null} gives
                // dataMap {page=2} with the 2 as a string.
                dataMap.put(key, value.toString());
                // A data key spelled asac in any case fills asac only when no top-level asac was
                // given and the value is non-empty, and then also turns needMteeHeader on.
                if (TextUtils.isEmpty(asac) && key.equalsIgnoreCase("asac")) {
                    if (!TextUtils.isEmpty(value.toString())) {
                        asac = value.toString();
                        needMteeHeader = true;
                    }
                }
            }
        }
        // The chosen asac is written under the lowercase key, overwriting a same-named entry; a
        // data key such as ASAC is kept too, so the map then holds both ASAC and asac.
        if (!TextUtils.isEmpty(asac)) {
            dataMap.put("asac", asac);
        }
        KeyedStringRequest request = new KeyedStringRequest(api, v, type, needLogin, needMteeHeader, dataMap);
        request.setNeedCombineDuplicatedReqs(combineRequest);
        // prefetchKey becomes the combine key and is null when the option is absent.
        request.setCombineKey(prefetchKey);
        return request;
    }

    @Override
    public void onBusinessResult(BusinessResult iTaskResult) {
        // Results with any id other than 0 are ignored.
        if (iTaskResult.id == 0) {
            handleBusinessCallback(iTaskResult);
        }
    }

    public final void handleBusinessCallback(BusinessResult iTaskResult) {
        Logger.info("WXMTopHttpModule", "handleBusinessCallback, " + iTaskResult.get("optionsStr"));
        ResultCallback callback = (ResultCallback) iTaskResult.get("callback");
        ResultCallback failureCallback = (ResultCallback) iTaskResult.get("failureCallback");
        BaseNetScene netScene = (BaseNetScene) iTaskResult.get("netscene");
        if (iTaskResult.mResultCode == BusinessResult.RESULT_OK) {
            Map<String, Object> result = new HashMap<>();
            String responseStr = (String) iTaskResult.getData();
            // JSON.parse may yield an object, array or scalar; null response text leaves data out
            // of the map.
            if (responseStr != null) {
                Object data = JSON.parse(responseStr);
                result.put("data", data);
            }
            // The source defaults to NETWORK_REQUEST and is replaced by the real response's source
            // when netScene.rr.response is reachable; any exception on that path is swallowed and
            // keeps the default.
            String source = MtopResponse.ResponseSource.NETWORK_REQUEST.toString();
            if (netScene != null) {
                try {
                    MtopResponse response = netScene.rr.response.mtopResponse;
                    if (response != null) {
                        source = response.getSource().toString();
                    }
                } catch (Exception e) {
                }
            }
            result.put("source", source);
            result.put("ok", true);
            if (callback != null) {
                callback.invoke(result);
            }
        } else if (iTaskResult.mResultCode == BusinessResult.RESULT_FAILED && failureCallback != null) {
            // On failure getData must hold an AkException or null, or this cast throws.
            AkException exception = (AkException) iTaskResult.getData();
            String resultMsg = iTaskResult.getResultMsg();
            // An empty result message falls back to the exception's message; errorCode is always
            // RESULT_FAILED here.
            if (StringUtils.isEmpty(resultMsg)) {
                if (exception != null) {
                    resultMsg = exception.getMessage();
                }
            }
            Map<String, Object> result = new HashMap<>();
            result.put("ok", false);
            result.put("errorCode", iTaskResult.mResultCode);
            result.put("errorMsg", resultMsg);
            failureCallback.invoke(result);
        }
        Logger.info("WXMTopHttpModule", "handleBusinessCallback end");
    }

    public final void attachNetScene(BaseNetScene netScene) {
    }
}
