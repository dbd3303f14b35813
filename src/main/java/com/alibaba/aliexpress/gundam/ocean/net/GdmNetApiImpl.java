/*
 * Sends a NetRequest through one of two gateways and turns the NetResponse into a parsed result or
 * an exception. One gateway is cosmos, which tries DNS-ranked hosts in order over tnet or HTTP;
 * the other is mtop. execute drives the flow: it assigns a request id, then picks the gateway from
 * MtopConfig and the scene's mtop-force flag. Around the send it runs the InterceptorChain hooks
 * and copies statistics into scene.rr, then reports start, success, error, cache and combine
 * events through TrackUtil and the GatewayConfig hook. The header callback built by
 * createRequestBuilder reads the scene's request id, so execute sets that id before any engine
 * runs. GdmDnsDispatcher host state and GdmHttpItemCache are shared singletons that this class
 * updates after each attempt.
 */
package com.alibaba.aliexpress.gundam.ocean.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;
import com.alibaba.aliexpress.gundam.ocean.GdmDnsDispatcher;
import com.alibaba.aliexpress.gundam.ocean.GdmHttpItemCache;
import com.alibaba.aliexpress.gundam.ocean.GdmNetworkProtocol;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;
import com.alibaba.aliexpress.gundam.ocean.mtop.MtopRequestBusiness;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import app.config2.ConfigManager;
import app.base.AppGlobals;
import app.util.Logger;
import app.util.StringUtils;
import app.network.engine.BaseEngine;
import app.core.framework.network.engine.EngineExecutor;
import app.network.engine.ExtraHeaders;
import app.network.engine.HttpEngine;
import app.network.engine.NetResponse;
import app.network.engine.NetScene;
import app.network.engine.NetStatisticData;
import app.network.engine.TnetEngine;
import app.wua.PriorityItem;
import app.wua.TokenGenerator;
import app.network.api.NetApi;
import app.net.config2.GatewayConfig;
import app.net.header.CommonHeaderUtil;
import app.net.header.SecurityHeader;
import app.network.mtop.MtopConfig;
import app.network.request.InterceptorChain;
import app.network.request.NetRequest;
import app.network.request.RequestParams2;
import app.network.request.RequestState;
import app.network.signature.SignatureHelper;
import app.server.model.ApiStatRecord;
import app.server.model.RecordListener;
import app.track.util.TrackUtil;

import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stateless NetApi for the ocean gateway: it has no fields, so each call works only on its scene
 * and on the shared singletons it reaches.
 */
public class GdmNetApiImpl implements NetApi {

    /**
     * Accepts a scene when the mtop business filters pass; the cast means a scene that is not a
     * GdmOceanNetScene raises ClassCastException instead of returning false.
     */
    @Override
    public boolean accept(NetRequest scene) {
        MtopRequestBusiness mtopBus = new MtopRequestBusiness((GdmOceanNetScene) scene);
        return mtopBus.executeFilters();
    }

    @Override
    public Object execute(NetRequest scene) throws GdmBaseException {
        long start = System.currentTimeMillis();
        NetResponse engineResponse = null;
        // The fresh token becomes the request id; the header callback reads it back through
        // scene.getReqId(), so it must be set before sending.
        String reqId = TokenGenerator.generateToken();
        scene.setReqId(reqId);
        Logger.verbose("Network.OceanNetApiImpl" + "[" + reqId + "]", "request api " + scene.getApiName());
        NetScene.Builder requestBuilder = createRequestBuilder(scene);
        String domain = null;
        boolean isMtopForce = false;
        if(scene instanceof GdmOceanNetScene){
            // A non-null domain configured for this api/version pair routes the request to mtop.
            domain = MtopConfig.getInstance().getValue(scene.getApiName(), scene.getApiVersion());
            isMtopForce = ((GdmOceanNetScene)scene).isMtopForce();
        }
        // Cosmos is used only when no mtop domain is configured, the api/version is not an mtop
        // key and the scene does not force mtop; e.g. an unknown api with isMtopForce false goes
        // to cosmos, and the same api with isMtopForce true goes to mtop.
        if (domain == null && !MtopConfig.isMtopKey(scene.getApiName(), scene.getApiVersion()) && !isMtopForce) {
            //cosmos gateway
            engineResponse = sendCosmosRequest(scene, requestBuilder);
        } else {
            Logger.verbose("Network.OceanNetApiImpl", scene.getLogReqId() + "mtop request");
            engineResponse = sendMtopRequest(scene);
            if(engineResponse != null && engineResponse.isSuccess()){
                // Only successful mtop responses are recorded here; cosmos responses are cached
                // per attempt inside sendCosmosRequest.
                cacheResponseByRequestId(engineResponse);
            }
        }
        // Post-execute interceptors see the raw response before any status check, so they also run
        // for failed requests.
        InterceptorChain.getInstance().onPostExecute(scene, engineResponse);
        logResponse(scene, engineResponse);

        // Statistics and the mtop response are stored on the scene before the failure check, so
        // they are set even when an exception is thrown below; the cast requires result to be an
        // MtopResponse or null.
        scene.rr.response.result = engineResponse.statistic;
        scene.rr.response.mtopResponse = (MtopResponse)engineResponse.result;

        reportNetworkResult(engineResponse);

        // Cache-policy and combine-request tracking exist only on ocean scenes.
        if(scene instanceof GdmOceanNetScene) {
            trackApiCache((GdmOceanNetScene)scene, engineResponse);
            trackCombineRequest((GdmOceanNetScene)scene, engineResponse);
        }

        // A failed response is tracked and turned into an exception, so parsing below runs only
        // for successful responses.
        if (!engineResponse.isSuccess()) {
            if (engineResponse.statistic != null) {
                trackError(scene, engineResponse);
            }
            // A real server status that is not a transport failure becomes
            // GdmServerStatusException, named by the custom URL when one is set; anything else
            // becomes GdmRequestException with the engine's error code.
            if (engineResponse.hasServerStatus() && !engineResponse.isRequestFailure()) {
                //401 interceptor
                GdmBaseException ex = new GdmServerStatusException(
                    engineResponse.statusCode, engineResponse.errorMsg, scene.getCustomUrl() == null ? scene.getApiName() : scene.getCustomUrl());
                // A 401 marks the exception as needing a token refresh.
                if(engineResponse.statusCode == 401){
                    ex.setNeedRefreshToken(true);
                }
                // Track URL is "api/version", e.g. api "a.b" with version "1.0" gives "a.b/1.0".
                ex.setTrackURL(scene.getApiName() + "/" + scene.getApiVersion());
                throw ex;
            }
            GdmBaseException e = new GdmRequestException(
                engineResponse.errorCode, engineResponse.errorMsg, scene.getApiName());
            e.setTrackURL(scene.getApiName() + "/" + scene.getApiVersion());
            throw e;
        } else {
            if(engineResponse.statistic != null){
                // A transport success can still carry an mtop business failure: isApiSuccess false
                // is tracked as an error, and a null or successful mtop result is tracked as a
                // success.
                if(((MtopResponse)engineResponse.result) != null && !((MtopResponse)engineResponse.result).isApiSuccess()){
                    trackError(scene, engineResponse);
                }else {
                    trackSuccess(engineResponse);
                }
            }
        }

        try {
            Object response = scene.parseResponse(engineResponse.body);
            if (engineResponse.statistic != null) {
                // tcpTime is overwritten with the wall-clock time after parsing, not with a
                // duration.
                engineResponse.statistic.tcpTime = System.currentTimeMillis();
            }
            // After-post interceptors run only when parsing succeeded.
            InterceptorChain.getInstance().onAfterPostExecute(scene, response);
            return response;
        } catch (GdmBaseException e) {
            // Parse failures get the same api/version track URL as the transport failures above.
            e.setTrackURL(scene.getApiName() + "/" + scene.getApiVersion());
            throw e;
        }
    }

    /**
     * Stores apiTime and status under the scene's cache key, and does nothing without a key.
     * engineType is a bit set in which bit value 2 marks tnet; tnet entries also keep the
     * first-data time. response.statistic is read without a null check.
     */
    public final void cacheResponseByUrl(NetScene scene, NetResponse response) {
        if (scene.getCacheKey() != null) {
            // engine type flag 2: tnet
            if ((response.engineType & 2) == 2) {
                GdmHttpItemCache.putTnetResponseInfo(scene.getCacheKey(), response.statistic.apiTime, response.statusCode, response.statistic.firstDataTime);
            } else {
                GdmHttpItemCache.putResponseInfo(scene.getCacheKey(), response.statistic.apiTime, response.statusCode);
            }
        }
    }

    public final void cacheResponseByRequestId(NetResponse response) {
        if (response.statistic != null) {
            // Records timing and status under a freshly generated token; a response without
            // statistics is skipped.
            GdmHttpItemCache.putResponseInfo(TokenGenerator.generateToken(), response.statistic.apiTime, response.statusCode);
        }
    }

    /**
     * Adds the mtop ret code and the trace id taken from statistic.extraInfo, each only when
     * non-empty; statistic must be non-null for MtopResponse results.
     */
    public final void addMtopErrorProperties(Properties properties, NetResponse result) {
        if (result.result instanceof MtopResponse) {
            String mtopRetCode = ((MtopResponse) result.result).getRetCode();
            String traceId = result.statistic.extraInfo;
            if (!TextUtils.isEmpty(mtopRetCode)) {
                properties.put("mtopRetCode", mtopRetCode);
            }
            if (!TextUtils.isEmpty(traceId)) {
                properties.put("eagleEyeTraceId", traceId);
            }
            // For a JSON parse error the full response text and its raw bytes are also attached;
            // the bytes are decoded with the platform default charset.
            if ("ANDROID_SYS_JSONDATA_PARSE_ERROR".equals(mtopRetCode)) {
                properties.put("mtopResp", result.result.toString());
                String bytedata = new String(((MtopResponse) result.result).getBytedata());
                properties.put("mtopByteData", bytedata);
            }
        }
    }

    /**
     * Builds a synthetic mtop-typed response (engine type 8) with an empty body and non-null
     * statistics. The api name and message are kept in responseBody, so later reads of statistic
     * do not hit null.
     */
    public final NetResponse createErrorResponse(String apiName, String requestErrorMsg) {
        // engine type 8: mtop
        NetResponse engineResponse = new NetResponse(8, "");
        engineResponse.statistic = new NetStatisticData();
        engineResponse.statistic.api = apiName;
        engineResponse.statistic.engineMode = GdmEngineMode.MtopEngine;
        engineResponse.statistic.responseBody = requestErrorMsg;
        return engineResponse;
    }

    /**
     * With DNS enabled this walks the dispatcher's priority hosts in order, stops at the first
     * success and records each host's state; without DNS it makes one HTTP request. The connect
     * chain lists each host tried; e.g. a failed tnet attempt on host a followed by an HTTP
     * success on host b gives "a:accs|b|".
     */
    public final NetResponse sendCosmosRequest(
        final NetRequest scene, NetScene.Builder requestBuilder) {
        NetResponse engineResponse;
        long start = System.currentTimeMillis();
        // Pre-execute interceptors are called here, only on the cosmos path.
        InterceptorChain.getInstance().onPreExecute(scene);
        // A non-empty custom URL replaces the scene's default URL.
        if (StringUtils.isEmpty(scene.getCustomUrl())) {
            requestBuilder.setUrl(scene.getUrl());
        } else {
            requestBuilder.setUrl(scene.getCustomUrl());
        }
        // The built request supplies the host and dnsEnabled flag that drive routing, headers and
        // signing below.
        app.network.engine.NetRequest request = requestBuilder.buildRequest();
        if ("POST".equalsIgnoreCase(scene.getNetType())) {
            requestBuilder.setMethod(Method.POST);
        } else {
            requestBuilder.setMethod(Method.GET);
        }
        Logger.trace("Network.OceanNetApiImpl", scene.getLogReqId() + "cosmos " + scene.getApiName() + " request start");
        // Params, plus the nonce and signature on DNS requests, are added before any attempt is
        // built.
        addRequestHeaders(scene, request, requestBuilder);
        LinkedList<PriorityItem> priorityItems = GdmDnsDispatcher.getInstance().getPriorityItems(request.host);

        StringBuilder sb = new StringBuilder();
        if (request.dnsEnabled) {
            engineResponse = null;
            // If no priority items exist, a failed error response is returned instead.
            if (priorityItems != null && priorityItems.size() > 0) {
                for (int i = 0; i < priorityItems.size(); i++) {
                    PriorityItem item = priorityItems.get(i);
                    // Each attempt pins the request to this item's address and accs flag and
                    // rebuilds the common headers for the host.
                    request.ip = item.name;
                    request.accsEnabled = item.accs;
                    ExtraHeaders.HeaderBuilder hb = new ExtraHeaders.HeaderBuilder();
                    CommonHeaderUtil.addCommonHeaders(
                        AppGlobals.getAppContext(), request.host, hb);
                    requestBuilder.setExtraHeaders(hb);
                    NetScene cosmosNetScene;
                    // scene engine type 0: tnet, 1: http
                    if (GdmNetConfig.getInstance().isSessionEnabled()) {
                        cosmosNetScene = requestBuilder.buildScene();
                        if (request.accsEnabled && item.accs) {
                            Logger.verbose("Network.OceanNetApiImpl", scene.getLogReqId() + "Router tnet engine");
                            requestBuilder.setEngineType(0);
                        } else {
                            Logger.verbose("Network.OceanNetApiImpl", scene.getLogReqId() + "Router http engine");
                            requestBuilder.setEngineType(1);
                        }
                    } else {
                        if (request.accsEnabled && item.accs) {
                            Logger.verbose("Network.OceanNetApiImpl", scene.getLogReqId() + "Router tnet engine");
                            requestBuilder.setEngineType(0);
                        } else {
                            Logger.verbose("Network.OceanNetApiImpl", scene.getLogReqId() + "Router http engine");
                            requestBuilder.setEngineType(1);
                        }
                        cosmosNetScene = requestBuilder.buildScene();
                    }
                    engineResponse = EngineExecutor.execute(cosmosNetScene);
                    // Responses with the tnet bit log the host as accs; if tnet was requested but
                    // the response lacks that bit, the host is logged twice, first as accs and
                    // then plain.
                    if ((engineResponse.engineType & 2) == 2) {
                        sb.append(engineResponse.host);
                        sb.append(":accs|");
                    } else {
                        if (cosmosNetScene.getEngineType() == 0) {
                            sb.append(engineResponse.host);
                            sb.append(":accs|");
                        }
                        sb.append(engineResponse.host);
                        sb.append("|");
                    }
                    // The first success marks the host healthy, caches its timing and ends the
                    // loop.
                    if (engineResponse.isSuccess()) {
                        GdmDnsDispatcher.getInstance().updateHostState(engineResponse.host, true);
                        cacheResponseByUrl(cosmosNetScene, engineResponse);
                        break;
                    }
                    // A failed host is marked unhealthy and the loop moves on to the next item.
                    GdmDnsDispatcher.getInstance().updateHostState(engineResponse != null ? engineResponse.host : null, false);
                }
            }
            // engineResponse is still null only when the list was null or empty, so the caller
            // gets an error response.
            if (engineResponse == null) {
                engineResponse = createErrorResponse(scene.getApiName(), "cosmos request: no priority host for " + request.host);
            }
            trackStart(scene, "cosmos");
        } else {
            // Debug builds add common headers even when DNS is off.
            if (ConfigManager.getInstance().getAppConfig().isDebug()) {
                ExtraHeaders.HeaderBuilder hb = new ExtraHeaders.HeaderBuilder();
                CommonHeaderUtil.addCommonHeaders(
                    AppGlobals.getAppContext(), request.host, hb);
                requestBuilder.setExtraHeaders(hb);
            }
            // Without DNS only the HTTP engine is used, and the connect chain stays empty.
            requestBuilder.setEngineType(1);
            NetScene cosmosNetScene = requestBuilder.buildScene();
            engineResponse = EngineExecutor.execute(cosmosNetScene);
            if (engineResponse.isSuccess()) {
                cacheResponseByUrl(cosmosNetScene, engineResponse);
            }
            trackStart(scene, "null");
        }

        // totalCostTime covers header building and every attempt, not only the last one.
        if (engineResponse.statistic != null) {
            engineResponse.statistic.connectChain = sb.toString();
            long time = System.currentTimeMillis() - start;
            engineResponse.statistic.totalCostTime = time;

            Logger.verbose("Network.OceanNetApiImpl", scene.getLogReqId() + request.host + " take time:" + time);
        }

        return engineResponse;
    }

    /**
     * The business is built only for a GdmOceanNetScene; a scene of another type reaches the else
     * branch and gets an error response.
     */
    public final NetResponse sendMtopRequest(NetRequest scene) {
        MtopRequestBusiness business = scene instanceof GdmOceanNetScene ? new MtopRequestBusiness((GdmOceanNetScene) scene) : null;
        NetResponse result;
        if (scene instanceof GdmOceanNetScene) {
            try {
                result = business.execute();
            } catch (IllegalArgumentException e) {
                Logger.debug("Network.OceanNetApiImpl", "some else for NetScene define");
                result = createErrorResponse(scene.getApiName(), "mtop request IllegalArgumentException: " + e.getMessage());
            }
        } else {
            result = createErrorResponse(scene.getApiName(), "mtop request IllegalArgumentException: scene is not instanceof GdmOceanNetScene");
        }
        // The start event is sent whether the mtop call succeeded or not.
        trackStart(scene, "mtop");
        return result;
    }

    /**
     * The header callback adds headers in a fixed order: version header, request id, gateway
     * listener headers, the scene's extra headers, then umid headers when the scene asks for them.
     */
    public final NetScene.Builder createRequestBuilder(final NetRequest scene) {
        NetScene.Builder requestBuilder = new NetScene.Builder();
        requestBuilder.setSceneRequest(new NetScene.SceneRequest() {
            @Override
            public void buildHeaders(@NonNull BaseEngine engine, @NonNull NetScene cosmosNetScene,
                                     @NonNull ExtraHeaders.HeaderBuilder headers) {
                String host = null;
                // The version header is keyed by the pinned IP when the request uses one,
                // otherwise by the target URL's host.
                if(cosmosNetScene.getRequest().useIp){
                    host = cosmosNetScene.getRequest().ip;
                }else{
                    host=cosmosNetScene.getRequest().targetUrl.getHost();
                }
                // The protocol is accs for the tnet engine and https for every other engine.
                CommonHeaderUtil.addVersionHeader(
                    engine.getContext(), host,
                    (engine instanceof TnetEngine ? GdmNetworkProtocol.accs : GdmNetworkProtocol.https),
                    headers);
                String reqId = scene.getReqId();


                // The request id header and the engine scene share the id execute generated, tying
                // engine work to this call.
                GdmHttpItemCache.addReqIdHeader(headers, reqId);
                cosmosNetScene.setReqId(reqId);

                //region custom request listener
                NetScene.SceneRequest listener = GatewayConfig.getInstance().getListener();
                if (listener != null) {
                    listener.buildHeaders(engine, cosmosNetScene, headers);
                }
                //endregion

                ExtraHeaders extraHeaders = scene.getExtraHeaders();
                if (extraHeaders != null) {
                    // Extra headers are copied by index, so their order is kept.
                    for (int i = 0; i < extraHeaders.size(); i++) {
                        headers.add(extraHeaders.name(i), extraHeaders.value(i));
                    }
                }

                if (scene.isNeedAddMteeHeader()) {
                    SecurityHeader.addUmidHeaders(headers);
                }
            }
        });
        return requestBuilder;
    }

    public final void logResponse(NetRequest scene, NetResponse engineResponse) {
        // Nothing is logged when the body is null.
        if (engineResponse.body != null) {
            Logger.verbose("Network.OceanNetApiImpl" + scene.getLogReqId() + "api ",
                scene.getApiName() + "/" + scene.getApiVersion());
            if (engineResponse.result != null && engineResponse.result instanceof MtopResponse) {
                MtopResponse mtop=(MtopResponse)engineResponse.result;
                if (mtop.getHeaderFields() != null) {
                    Logger.verbose("Network.OceanNetApiImpl" + scene.getLogReqId() + "Headers",
                        scene.getApiName() + " " + mtop.getHeaderFields().toString());
                }
            }
            String tag;
            // response engine type flags 2: tnet, 1: http, 8: mtop
            if ((engineResponse.engineType & 2) == 2) {
                tag = "Network.TnetEngine";
            } else if (engineResponse.engineType == 1) {
                tag = HttpEngine.TAG;
            } else if (engineResponse.engineType == 8) {
                tag = "Network." + GdmEngineMode.MtopEngine.name();
            } else {
                tag = "Network.NoEngine";
            }
            // Successful bodies are logged raw only when the scene asks or the build is
            // debuggable; failure bodies only when the scene asks.
            if (engineResponse.isSuccess()) {
                if (scene.isResponseTrackToTLog() || GdmNetConfig.getInstance().isDebuggable()) {
                    Logger.logRaw(tag, scene.getLogReqId() + "response:", engineResponse.body);
                }
            } else {
                if (scene.isResponseTrackToTLog()) {
                    Logger.debug(tag, scene.getLogReqId() + "response: statusCode:" + engineResponse.statusCode + " body:" + engineResponse.body);
                }
            }
        }
    }

    public final void addRequestHeaders(NetRequest scene, app.network.engine.NetRequest request, NetScene.Builder requestBuilder) {
        // Request params are sent as headers; copyParams gates the loop but getParams is what gets
        // iterated, and null values are skipped.
        if (scene.rr.params.copyParams().size() > 0) {
            for (Map.Entry<String, String> item : scene.rr.params.getParams().entrySet()) {
                if (item.getValue() != null) {
                    requestBuilder.addHeader(item.getKey(), item.getValue());
                }
            }
        }
        // Signing reads the headers added so far, so the params and the nonce must come before it;
        // a null or empty signature adds no header.
        if (request.dnsEnabled) {
            requestBuilder.addHeader("_aop_nonce", TokenGenerator.generateToken());
            if (scene.isNeedSignature()) {
                String signature = SignatureHelper.buildSignature(
                    AppGlobals.getAppContext(),
                    ConfigManager
                        .getInstance()
                        .getConfigInfo()
                        .getAppSecret(),
                    request.host,
                    requestBuilder.getHeaders());
                if (signature != null && signature.length() > 0) {
                    requestBuilder.addHeader(SignatureHelper.getSignatureParamName(), signature);
                }
            }
        }
    }

    /**
     * Sent only for scenes whose cache policy is not NONE; the mtop api name is preferred when
     * set, and any error, including a null statistic, is logged and ignored.
     */
    public final void trackApiCache(GdmOceanNetScene scene, NetResponse engineResponse) {
        try {
            if (scene.getCachePolicyType() != GdmOceanNetScene.GdmOceanNetSceneCachePolicyTypeEnum.NONE) {
                Properties properties = new Properties();
                String api = scene.getApiName();
                if (scene instanceof GdmOceanNetScene && StringUtils.isNotEmpty(scene.getMtopApiName())) {
                    api = scene.getMtopApiName();
                }
                properties.put("api", api);
                properties.put("apiVersion", scene.getApiVersion());
                if (engineResponse.statistic.fromCache) {
                    properties.put("isFromCache", "true");
                }else {
                    properties.put("isFromCache", "false");
                }

                TrackUtil.sendCustomHit("APICache", properties);
            }
        } catch (Throwable t) {
            Logger.debug("Network.OceanNetApiImpl", "trackAPICache error" + t.toString());
        }
    }

    /**
     * Sent only when duplicate-request combining is enabled, recording whether this response
     * actually sent a request; errors are logged and ignored.
     */
    public final void trackCombineRequest(GdmOceanNetScene scene, NetResponse engineResponse) {
        try {
            if (scene.isNeedCombineDuplicatedReqs()) {
                Properties properties = new Properties();
                String api = scene.getApiName();
                if (scene instanceof GdmOceanNetScene && StringUtils.isNotEmpty(scene.getMtopApiName())) {
                    api = scene.getMtopApiName();
                }
                properties.put("api", api);
                properties.put("apiVersion", scene.getApiVersion());
                if (engineResponse.statistic.hasSentRequest) {
                    properties.put("hasSentRequest", "true");
                }else {
                    properties.put("hasSentRequest", "false");
                }

                TrackUtil.sendCustomHit("APICombineRequest", properties);
            }
        } catch (Throwable t) {
            Logger.debug("Network.OceanNetApiImpl", "trackCombineRequest error" + t.toString());
        }
    }

    /**
     * The api name falls back to the custom URL, and the error code is the HTTP status as text,
     * e.g. 500 gives "500"; statistic must be non-null.
     */
    public final void trackError(NetRequest scene, NetResponse engineResponse) {
        String api = engineResponse.statistic.api;
        if ( api == null) {
            api = scene.getCustomUrl();
        }

        String errorCode = engineResponse.statusCode+"";
        String errorMsg = engineResponse.errorMsg;
        try {
            Properties properties = new Properties();
            properties.put("api", api);
            properties.put("errorCode", errorCode);
            if(!TextUtils.isEmpty(errorMsg)){
                properties.put("errorMsg", errorMsg+"");
            }
            addMtopErrorProperties(properties, engineResponse);
            TrackUtil.sendCustomHit("Network_Error", properties);
        } catch (Throwable t) {
            Logger.debug("Network.OceanNetApiImpl", "trackError error" + t.toString());
        }

        // The hook report sits outside the try, so it runs even when sending the tracking hit
        // fails.
        reportResultError(api, errorCode, errorMsg);
    }

    public final void reportResultError(String api, String errorCode, String errorMsg) {
        // Forwards to the gateway hook only when one is registered.
        RecordListener hook = GatewayConfig.getInstance().getHook();
        if (hook != null) {
            hook.onUpload("network", "resultError", api, errorCode, errorMsg);
        }
    }

    /**
     * Copies every non-null param into the event first, so the api, gateway and accountId entries
     * written afterwards win over params with the same keys; an empty gateway becomes "none".
     */
    public final void trackStart(NetRequest scene, String gateway) {
        try {
            Properties properties = new Properties();

            RequestState requestCtx = scene.rr;

            if (requestCtx != null) {
                RequestParams2 params = requestCtx.params;

                if (params != null) {
                    Map<String, String> paramsMap = params.copyParams();

                    if (paramsMap != null) {
                        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();

                            if (key != null && value != null) {
                                properties.put(key, value);
                            }
                        }
                    }
                }
            }

            String api = scene.getApiName();
            if (scene instanceof GdmOceanNetScene && StringUtils.isNotEmpty(((GdmOceanNetScene) scene).getMtopApiName())) {
                api = ((GdmOceanNetScene) scene).getMtopApiName();
            }
            properties.put("api", api);

            properties.put("gateway", StringUtils.isEmpty(gateway) ? "none" : gateway);
            if(AppGlobals.getAppName() != null){
                properties.put("accountId", AppGlobals.getAppName());
            }

            TrackUtil.sendCustomHit("Network_Start", properties);
        } catch (Throwable ignore) {
            Logger.error("Network.OceanNetApiImpl", ignore);
        }
    }

    public final void trackSuccess(NetResponse engineResponse) {
        // Commits the api under the same network/resultError key that reportResultError uploads
        // to; statistic must be non-null.
        RecordListener hook = GatewayConfig.getInstance().getHook();
        if (hook != null) {
            hook.onCommit("network", "resultError", engineResponse.statistic.api);
        }

        try {
            Properties properties = new Properties();
            properties.put("api", engineResponse.statistic.api);
            // Properties accepts the Boolean values here because it is a Hashtable of objects.
            properties.put("isFromCache", engineResponse.statistic.fromCache);
            properties.put("hasSentRequest", engineResponse.statistic.hasSentRequest);
            addMtopErrorProperties(properties, engineResponse);

            TrackUtil.sendCustomHit("Network_Success", properties);
        } catch (Throwable t) {
            Logger.debug("Network.OceanNetApiImpl", "trackSuccess error" + t.toString());
        }
    }

    /**
     * Builds an ApiStatRecord only when a hook and statistics both exist; the api falls back to
     * the request URL, and engineMode is left unset when unknown.
     */
    public final void reportNetworkResult(NetResponse engineResponse) {

        try {
            RecordListener hook = GatewayConfig.getInstance().getHook();
            if (hook != null) {
                NetStatisticData statistic = engineResponse.statistic;
                if (statistic != null) {
                    ApiStatRecord object = new ApiStatRecord();
                    object.api = statistic.api != null ? statistic.api : engineResponse.requestUrl;
                    object.protocol = statistic.protocol;
                    object.host = engineResponse.host;
                    object.totalCostTime = statistic.totalCostTime;
                    object.connectChain = statistic.connectChain;
                    object.apiTime = statistic.apiTime;
                    object.recvSize = statistic.recvSize;
                    object.reqSize = statistic.reqSize;
                    if (statistic.engineMode != null) {
                        object.engineMode = statistic.engineMode.name();
                    }
                    object.responseBody = engineResponse.statistic.responseBody;
                    object.fromCache = engineResponse.statistic.fromCache;
                    object.hasSentRequest = engineResponse.statistic.hasSentRequest;
                    hook.onRecord(object);
                }
            }
        } catch (Exception e) {
            Logger.error("Network.OceanNetApiImpl", e);
        }
    }
}
