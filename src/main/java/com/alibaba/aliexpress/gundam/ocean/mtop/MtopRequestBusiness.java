/*
 * Turns a GdmOceanNetScene into an MTOP request, sends it, and converts the resulting MtopResponse
 * into a NetResponse. The constructor rewrites the scene's api name and version from MtopConfig
 * and runs the interceptor chain's pre-execute hook. It then builds one MtopBuilder that every
 * later request method reuses. execute chooses either a blocking sync call or an async call whose
 * listener the calling thread waits on for up to 30 seconds, and combinable requests can share one
 * listener through CombineRequestCache. buildResult retries once with 15-second timeouts when the
 * first response reports a system network error.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.NetWorkUtil;

import app.net.SpmUtil;

import app.core.network.gdm.ocean.monitor.NetSceneTracker;
import app.network.engine.NetResponse;
import app.common.result.CombinedResult;
import app.network.mtop.CombineRequestCache;
import app.network.mtop.HeaderBuilder;
import app.network.mtop.MtopConfig;
import app.network.mtop.MtopRequestParser;
import app.network.mtop.MtopResponseParser;
import app.network.request.InterceptorChain;
import app.util.Logger;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback$MtopCacheListener;
import mtopsdk.mtop.common.MtopCallback$MtopFinishListener;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopRequestBusiness {
    /**
     * Log tag for every log line here; the inner listener reads it through getTag.
     */
    public static String TAG = "Network.MtopRequestBusiness";

    /**
     * Listener of the current async call, null until requestAsyncAndWait runs; it is either
     * created there or borrowed from CombineRequestCache, and executeFilters passes whatever value
     * it holds into the MTOP context.
     */
    public MtopListenerImpl mtopListener;

    /**
     * Built once in the constructor and shared by every request method;
     * requestSyncWithShortTimeout changes its timeouts in place.
     */
    public MtopBuilder mtopBuilder;

    public GdmOceanNetScene netScene;
    /**
     * Set only after this instance itself calls asyncRequest or syncRequest, so a combined request
     * that borrows another caller's listener leaves it false; buildResult copies it into the
     * result statistics.
     */
    public boolean requestSent = false;

    /**
     * Registers two handlers through d in its constructor, in the order shown; executeFilters runs
     * it once through b on a freshly created context.
     */
    public class MtopFilterChain extends m.c.c.b.a_2 {
        public MtopFilterChain() {
            d(new m.c.b.e.d_2(new m.d.i.a.b.a_2()));
            d(new m.c.b.e.c_2(new m.d.i.b.b.b()));
        }
    }

    /**
     * Receives both the network finish and the cache callbacks of one async request, stores the
     * delivered response and wakes threads waiting on this object. hasCallbackAlready and
     * lastCallbackType let it deliver the first of a cache/network pair and drop the second. For
     * example, onCached arriving first stores the cached response and sets the flag, so the
     * following onFinished resets the state to NONE, clears the stored response and returns
     * without notifying.
     */
    public class MtopListenerImpl implements MtopCallback$MtopFinishListener, MtopCallback$MtopCacheListener, CombinedResult {
        /**
         * Read by the waiting thread; null means nothing has been delivered yet, and every reset
         * branch sets it back to null.
         */
        public MtopResponse mtopResponse;
        /**
         * True after one member of a cache/network pair was delivered; the next callback of the
         * other kind consumes it and resets it.
         */
        public Boolean hasCallbackAlready = Boolean.FALSE;
        private MtopCallbackType lastCallbackType = MtopCallbackType.NONE;
        /**
         * Taken from the builder's useCache property; when false, onCached only resets the state
         * and never delivers.
         */
        public Boolean useCache;

        public MtopListenerImpl(boolean useCache) {
            this.useCache = useCache;
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object obj) {
            Logger.debug(MtopRequestBusiness.getTag(), "AsyncReq: [onFinished]lastCallbackType: " + this.lastCallbackType);
            // A network result that follows a delivered cache result is dropped, and the state
            // returns to NONE so the listener can take a new pair.
            if (this.hasCallbackAlready.booleanValue() && this.lastCallbackType == MtopCallbackType.OnCached) {
                Logger.e(MtopRequestBusiness.getTag(), "AsyncReq: [onFinished] hasCallbackAlready");
                this.hasCallbackAlready = Boolean.FALSE;
                this.lastCallbackType = MtopCallbackType.NONE;
                this.mtopResponse = null;
                return;
            }
            MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
            // Assigned before the lock is taken, so a waiter entering its synchronized block
            // afterwards sees a non-null response and skips wait, while one already waiting is
            // woken by notifyAll below.
            this.mtopResponse = mtopResponse;
            synchronized (this) {
                try {
                    Logger.debug(MtopRequestBusiness.getTag(), "AsyncReq: [onFinished] notify from: " + this.mtopResponse.getSource());
                    notifyAll();
                    MtopCallbackType mtopCallbackType = this.lastCallbackType;
                    // The flag is set when the previous kind was NONE or OnCached, so a later
                    // onCached can recognise this delivery; two OnFinished events in a row leave
                    // it unchanged.
                    if (mtopCallbackType == MtopCallbackType.OnCached || mtopCallbackType == MtopCallbackType.NONE) {
                        this.hasCallbackAlready = Boolean.TRUE;
                    }
                    this.lastCallbackType = MtopCallbackType.OnFinished;
                } catch (Exception e) {
                    Logger.e(MtopRequestBusiness.getTag(), "AsyncReq: [onFinished] notify error");
                }
            }
        }

        @Override
        public void onCached(MtopCacheEvent mtopCacheEvent, Object obj) {
            Boolean bool = Boolean.FALSE;
            Logger.debug(MtopRequestBusiness.getTag(), "AsyncReq: [onCached]lastCallbackType: " + this.lastCallbackType);
            // When the request did not ask for cache, a cache event only clears the delivery
            // state, including any response that onFinished stored.
            if (!this.useCache.booleanValue()) {
                Logger.e(MtopRequestBusiness.getTag(), "AsyncReq: [onCached] don't use cache");
                this.hasCallbackAlready = bool;
                this.lastCallbackType = MtopCallbackType.NONE;
                this.mtopResponse = null;
            } else if (this.hasCallbackAlready.booleanValue() && this.lastCallbackType == MtopCallbackType.OnFinished) {
                Logger.e(MtopRequestBusiness.getTag(), "AsyncReq: [onCached] hasCallbackAlready");
                this.hasCallbackAlready = bool;
                this.lastCallbackType = MtopCallbackType.NONE;
                this.mtopResponse = null;
            } else {
                MtopResponse mtopResponse = mtopCacheEvent.getMtopResponse();
                this.mtopResponse = mtopResponse;
                synchronized (this) {
                    try {
                        Logger.debug(MtopRequestBusiness.getTag(), "AsyncReq: [onCached] notify[fromCache] " + this.mtopResponse.getSource());
                        notifyAll();
                        MtopCallbackType mtopCallbackType = this.lastCallbackType;
                        // Marks the pair when the previous kind was NONE or OnFinished, so a
                        // following onFinished is recognised as the duplicate.
                        if (mtopCallbackType == MtopCallbackType.OnFinished || mtopCallbackType == MtopCallbackType.NONE) {
                            this.hasCallbackAlready = Boolean.TRUE;
                        }
                        this.lastCallbackType = MtopCallbackType.OnCached;
                    } catch (Exception e) {
                        Logger.e(MtopRequestBusiness.getTag(), "AsyncReq: [onCached] notify error");
                    }
                }
            }
        }
    }

    /**
     * Kind of the last delivered callback; NONE also marks the state after a dropped duplicate or
     * a reset.
     */
    public enum MtopCallbackType {
        NONE,
        OnCached,
        OnFinished
    }

    public MtopRequestBusiness(GdmOceanNetScene gdmOceanNetScene) {
        this.netScene = gdmOceanNetScene;
        NetSceneTracker.track(gdmOceanNetScene);
        MtopRequestParser requestParser = new MtopRequestParser();
        resolveApiConfig();
        // The interceptor hook sees the scene after its api name and version have been rewritten,
        // but before headers are built into the MtopBuilder.
        InterceptorChain interceptorChain = InterceptorChain.getInstance();
        interceptorChain.onPreExecute(gdmOceanNetScene);
        // the request is parsed only after the api name and version were resolved
        this.mtopBuilder = buildMtopBuilder(gdmOceanNetScene, requestParser.toMtopRequest(gdmOceanNetScene));
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the response delivered to the listener and blocks the caller on the listener's
     * monitor for up to 30000 ms. When combining is enabled both on the scene and in GdmNetConfig,
     * a listener already registered in CombineRequestCache for this scene is borrowed and no
     * request is sent. Otherwise a new listener is created, and registered there for others to
     * find when combining is on.
     */
    public final MtopResponse requestAsyncAndWait(MtopBuilder mtopBuilder) {
        boolean startRequest;
        Logger.debug(TAG, "AsyncReq: start");
        // A listener left over from an earlier call on this instance is replaced, and the request is
        // always sent again.
        if (this.mtopListener == null) {
            Logger.debug(TAG, "AsyncReq: new mtopListener");
            if (this.netScene.isNeedCombineDuplicatedReqs() && GdmNetConfig.getInstance().isCombineDuplicatedReqsEnabled()) {
                Logger.debug(TAG, "AsyncReq: Need Combine Duplicated Requests");
                // an identical request already in flight is reused instead of sending a new one
                this.mtopListener = (MtopListenerImpl) CombineRequestCache.getInstance().get(this.netScene);
                if (this.mtopListener != null) {
                    Logger.debug(TAG, "AsyncReq: has mtopListener already");
                    startRequest = false;
                } else {
                    // Registered before the request is sent, so a caller arriving in between joins
                    // this listener instead of sending its own.
                    this.mtopListener = new MtopListenerImpl(mtopBuilder.mtopProp.useCache);
                    CombineRequestCache.getInstance().put(this.netScene, this.mtopListener);
                    Logger.debug(TAG, "AsyncReq: new mtopListener from local");
                    startRequest = true;
                }
            } else {
                this.mtopListener = new MtopListenerImpl(mtopBuilder.mtopProp.useCache);
                Logger.debug(TAG, "AsyncReq: new mtopListener from local");
                startRequest = true;
            }
        } else {
            this.mtopListener = new MtopListenerImpl(mtopBuilder.mtopProp.useCache);
            startRequest = true;
        }
        if (startRequest) {
            Logger.debug(TAG, "AsyncReq: start asyncRequest");
            mtopBuilder.addListener(this.mtopListener).asyncRequest();
            this.requestSent = true;
        }
        // Waiting on the listener's own monitor pairs with the notifyAll in its callbacks; with a
        // borrowed listener several callers wait on the same object and all of them are woken.
        synchronized (this.mtopListener) {
            try {
                MtopListenerImpl listener = this.mtopListener;
                // The null check under the lock skips waiting when a callback already delivered;
                // if no callback arrives within 30 s the response stays null.
                if (listener.mtopResponse == null) {
                    listener.wait(30000L);
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
        // A null response here makes the getSource call below throw, and execute turns that into
        // its fixed error response.
        MtopResponse mtopResponse = this.mtopListener.mtopResponse;
        // Each caller removes the entry for this scene, so after the first waiter returns, a later
        // matching request sends a fresh one.
        CombineRequestCache.getInstance().remove(this.netScene);
        if (!startRequest) {
            // A borrowed response is relabelled FRESH_CACHE to mark it as not fetched by this
            // caller; the MtopResponse object is the one the other waiters read, so they see the
            // new source too.
            mtopResponse.setSource(MtopResponse.ResponseSource.FRESH_CACHE);
        }
        Logger.debug(TAG, "AsyncReq: [callback] from: " + mtopResponse.getSource());
        return mtopResponse;
    }

    /**
     * Only the retCode ANDROID_SYS_NETWORK_ERROR triggers the single sync retry, and that retry
     * result is returned as parsed without the requestSent statistic. An exception while logging
     * or comparing is logged and falls through to normal parsing of the first response.
     */
    public final NetResponse buildResult(GdmOceanNetScene gdmOceanNetScene, MtopResponse mtopResponse, MtopBuilder mtopBuilder) {
        try {
            Logger.debug(TAG, "[" + mtopResponse.getMtopStat().f_6 + " mtop response retCode " + mtopResponse.getRetCode());
            if (StringUtils.equals(mtopResponse.getRetCode(), "ANDROID_SYS_NETWORK_ERROR")) {
                return requestSyncWithShortTimeout(gdmOceanNetScene.getReqId(), mtopBuilder);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        NetResponse result = new MtopResponseParser().parseResponse(mtopResponse, gdmOceanNetScene.getLogReqId());
        result.statistic.hasSentRequest = this.requestSent;
        return result;
    }

    public final MtopBuilder buildMtopBuilder(GdmOceanNetScene gdmOceanNetScene, MtopRequest mtopRequest) {
        Mtop mtop = Mtop.instance("INNER", SpmUtil.getAppKey(), SpmUtil.getTtid());
        // Only a net type equal to "POST" selects POST; any other value becomes GET.
        MethodEnum methodEnum = StringUtils.equals(gdmOceanNetScene.getNetType(), "POST") ? MethodEnum.POST : MethodEnum.GET;
        int connectTimeout = GdmNetConfig.getInstance().getConnectTimeout();
        int socketTimeout = GdmNetConfig.getInstance().getSocketTimeout();
        MtopBuilder reqMethod = mtop.build(mtopRequest, SpmUtil.getTtid()).headers(HeaderBuilder.getInstance().buildHeaders(gdmOceanNetScene)).reqMethod(methodEnum);
        // The server-setting cache policy turns on cache use, which also makes execute take the
        // async path.
        if (gdmOceanNetScene.getCachePolicyType().equals(GdmOceanNetScene.GdmOceanNetSceneCachePolicyTypeEnum.SERVER_SETTING)) {
            reqMethod.useCache();
        }
        String domain = null;
        // A host set on the scene overrides the domain; otherwise the domain is read through the
        // Mtop instance, and either value goes into the tracking ext.
        if (!TextUtils.isEmpty(gdmOceanNetScene.getHost())) {
            domain = gdmOceanNetScene.getHost();
            reqMethod.setCustomDomain(domain);
        } else {
            domain = mtop.e().a_24.a(mtop.e().a_14);
        }
        reqMethod.setReqBizExt(HeaderBuilder.getInstance().buildTrackingHeader(gdmOceanNetScene.getApiName(), domain));
        boolean notWifi = false;
        // If the connection type cannot be read, the error is printed and the connection counts as
        // wifi, so no extra time is added.
        try {
            if (NetWorkUtil.resolveConnectType(GdmNetConfig.getInstance().getContext()) != NetWorkUtil.ConnectType.CONNECT_TYPE_WIFI) {
                notWifi = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // slower connections than wifi get longer timeouts
        if (connectTimeout != 0) {
            // A configured 0 leaves the SDK default in place, and extra time is only added to a
            // non-zero value; for example 10000 ms connect and 15000 ms socket become 13000 and
            // 20000 off wifi.
            if (notWifi) {
                connectTimeout += 3000;
            }
            reqMethod.setConnectionTimeoutMilliSecond(connectTimeout);
        }
        if (socketTimeout != 0) {
            if (notWifi) {
                socketTimeout += 5000;
            }
            reqMethod.setSocketTimeoutMilliSecond(socketTimeout);
        }
        // Data import APIs get a retry count of 3 on the builder.
        if (gdmOceanNetScene.isDataImportApi()) {
            reqMethod.retryTime(3);
        }
        // Debug headers apply only in a debug build whose environment is set and not online, and
        // they are added after the scene headers.
        if (GdmNetConfig.getInstance().isDebug() && GdmNetConfig.getInstance().getEnvironment() != null && !GdmNetConfig.getInstance().getEnvironment().isOnline()) {
            Map<String, String> debugHeaders = GdmNetConfig.getInstance().getDebugHeaders();
            if (debugHeaders != null && !debugHeaders.isEmpty()) {
                reqMethod.headers(debugHeaders);
            }
        }
        if (GdmNetConfig.getInstance().isScmProjectEnabled()) {
            String scmProject = GdmNetConfig.getInstance().getScmProject();
            // An empty project name is replaced by a fixed default first, so the last-character
            // lookup below always has a character to read.
            if (StringUtils.isEmpty(scmProject)) {
                scmProject = "default-ide-project-staging1";
            }
            reqMethod.addHttpQueryParameter("tb_eagleeyex_scm_project", scmProject);
            String substring = scmProject.substring(scmProject.length() - 1);
            // Only a name ending in "6" adds the two env query parameters; for example a name
            // ending in 6 yields AE_staging6_hz and AE_Staging6_HZ.
            if (StringUtils.equals("6", substring)) {
                reqMethod.addHttpQueryParameter("tb_eagleeyex_dpath_env", new StringBuilder(64).append("AE_staging").append(substring).append("_hz").toString());
                reqMethod.addHttpQueryParameter("EagleEye-UserData:dpath_env", new StringBuilder(64).append("AE_Staging").append(substring).append("_HZ").toString());
            }
            Map<String, String> hashMap = new HashMap<>();
            StringBuilder sb = new StringBuilder(128);
            sb.append("scm_project=").append(scmProject);
            if (StringUtils.equals("6", substring)) {
                sb.append("&tb_eagleeyex_dpath_env=").append("AE_staging").append(substring).append("_hz").append("&dpath_env=").append("AE_Staging").append(substring).append("_HZ");
            }
            // All values go into one EagleEye-UserData header as a query-style string, e.g. just
            // scm_project=name when the name does not end in 6.
            hashMap.put("EagleEye-UserData", sb.toString());
            reqMethod.headers(hashMap);
        }
        return reqMethod;
    }

    /**
     * An MtopConfig entry for the scene's name and version replaces both with the parts of a
     * name/version value; "a.b.c/2.0" gives name a.b.c and version 2.0, and any further slash
     * parts are ignored. An empty version, whether from the scene or from the config, becomes 1.0.
     */
    public final void resolveApiConfig() {
        String apiName = this.netScene.getApiName();
        String apiVersion = this.netScene.getApiVersion();
        String apiConfig = MtopConfig.getInstance().getValue(this.netScene.getApiName(), this.netScene.getApiVersion());
        if (apiConfig != null) {
            String[] splitApiConfig = splitApiConfig(apiConfig);
            apiName = splitApiConfig[0];
            apiVersion = splitApiConfig[1];
        }
        if (StringUtils.isEmpty(apiVersion)) {
            apiVersion = "1.0";
        }
        this.netScene.setMtopApiName(apiName);
        this.netScene.setMtopApiVersion(apiVersion);
    }

    public final String[] splitApiConfig(String apiConfig) {
        if (apiConfig.contains("/")) {
            // A limit of -1 keeps trailing empty strings, so "name/" yields two elements with an
            // empty version and index 1 stays valid.
            return apiConfig.split("/", -1);
        }
        Logger.e(TAG, "error for orange api config");
        // This exception is not caught in resolveApiConfig, so it leaves the constructor.
        throw new IllegalArgumentException("api config value not with /");
    }

    /**
     * Runs the chain on a fresh context built from the builder and the current listener. If the
     * context yields a checker, the method returns that checker's result for the adapter's content
     * and key; with no builder or no checker it returns false.
     */
    public boolean executeFilters() {
        MtopBuilder mtopBuilder = this.mtopBuilder;
        if (mtopBuilder != null) {
            m.c.a.a_2 mtopContext = mtopBuilder.createMtopContext(this.mtopListener);
            new MtopFilterChain().b(null, mtopContext);
            g.b.a.b checker = mtopContext.a_14.e().a_7;
            if (checker != null) {
                m.d.b.a_2 adapter = new m.d.b.b(checker);
                String content = adapter.f(mtopContext);
                return checker.a(adapter.a(mtopContext.a_11.getKey()), content);
            }
        }
        return false;
    }

    /**
     * The async path is used for the server cache policy or for combinable requests, and every
     * other request runs synchronously. Any failure, including a missing SDK field or class at
     * runtime, becomes the same fixed error NetResponse.
     */
    public NetResponse execute() {
        NetResponse netResult;
        try {
            if (this.netScene.getCachePolicyType().equals(GdmOceanNetScene.GdmOceanNetSceneCachePolicyTypeEnum.SERVER_SETTING) || this.netScene.isNeedCombineDuplicatedReqs()) {
                netResult = buildResult(this.netScene, requestAsyncAndWait(this.mtopBuilder), this.mtopBuilder);
            } else {
                netResult = buildResult(this.netScene, requestSync(this.mtopBuilder), this.mtopBuilder);
            }
        } catch (NoSuchFieldError e) {
            netResult = new NetResponse(8, "", 1000, 500);
        } catch (NoClassDefFoundError e) {
            netResult = new NetResponse(8, "", 1000, 500);
        } catch (Exception e) {
            netResult = new NetResponse(8, "", 1000, 500);
        }
        return netResult;
    }

    /**
     * Timeouts are set to 15 s for this retry. This mutates the shared builder, so any later use
     * of it keeps those values.
     */
    public final NetResponse requestSyncWithShortTimeout(String logReqId, MtopBuilder mtopBuilder) {
        NetResponse netResult;
        try {
            mtopBuilder.setConnectionTimeoutMilliSecond(15000);
            mtopBuilder.setSocketTimeoutMilliSecond(15000);
            MtopResponse syncRequest = mtopBuilder.syncRequest();
            // The retry is parsed with the id passed in, which buildResult takes from getReqId
            // rather than getLogReqId.
            netResult = new MtopResponseParser().parseResponse(syncRequest, logReqId);
        } catch (NoSuchFieldError e) {
            netResult = new NetResponse(8, "", 1000, 500);
        } catch (NoClassDefFoundError e) {
            netResult = new NetResponse(8, "", 1000, 500);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            netResult = new NetResponse(8, "", 1000, 500);
        }
        return netResult;
    }

    /**
     * requestSent is set only after syncRequest returns; if the call throws, the flag stays false
     * and execute returns its error response.
     */
    public final MtopResponse requestSync(MtopBuilder mtopBuilder) {
        MtopResponse syncRequest = mtopBuilder.syncRequest();
        this.requestSent = true;
        return syncRequest;
    }
}
