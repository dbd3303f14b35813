/*
 * Base class for ocean API requests. A subclass either supplies a whole URL or an api tag, name,
 * version and method; both constructors then add language, currency and region params. request()
 * first checks network and login and applies the H5 proxy rewrite. It then takes its result from a
 * mock file, from the cache, or from the NetApi chosen by getProfile(). parseResponse decodes text
 * into getResultType(), stores it in rr.response.data, validates the head and extracts the typed
 * body through getResponse. It also writes the cache, so every read path goes through
 * rr.response.data set by that method.
 */
package com.alibaba.aliexpress.gundam.ocean.netscene;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmNeedLoginException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.fastjson.JSONException;
import com.bralelix.service.utils.NetWorkUtil;

import h.c.a.f.json.JsonUtil;
import app.network.api.NetApi;
import app.network.cache.CacheManager;
import app.server.util.CurrencyRegistry;
import app.server.util.LocaleRegistry;
import app.server.util.RequestTracker;
import app.network.mtop.MtopConfig;
import app.wua.ocean.OceanRequestBuilder;
import app.network.request.NetRequest;
import app.network.request.ResultValidator;
import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.task2.BusinessCallback;
import app.util.Logger;
import app.util.Md5Util;
import app.util.StringUtils;
import app.service.saas.region.RegionConfig;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务API继承此类，定义接口URL，返回对象，参数等。
 * <p/>
 * # URL即是：【ocean域名】/openapi/param2/【API版本】/aliexpress.mobile/【apiName】/【api令牌】
 *
 * @param <T> response type
 */
@SuppressLint("LongLogTag")
public abstract class GdmOceanNetScene<T> extends NetRequest<T> {
    private static final String TAG = "Network.GdmOceanNetScene";

    /**
     * Filled by getUrl with apiVersion then apiName; getDomain puts the ocean domain in front and
     * the api key after, e.g. version "100", name "a.b", key "K" gives
     * <domain>/openapi/param2/100/aliexpress.mobile/a.b/K.
     */
    private static final String URL_STRING = "/openapi/param2/%s/aliexpress.mobile/%s/";

    public String host;

    /**
     * Both constructors start at NONE; it is only read back through the getter here.
     */
    private GdmOceanNetSceneCachePolicyTypeEnum cachePolicyType;

    //定义了代理接口,某接口中需要调用的子接口,如H5调用callApi接口
    public String apiName;
    public String apiVersion;
    // apiTag标记本请求的意义, 由各个请求的子类声明
    public String apiTag;

    //接口调用方法，POST/GET
    public String apiMethod;

    // 是否额外添加mtee header
    private boolean isNeedAddMteeHeader;

    /**
     * When non-null, getDomain and getUrl return it unchanged and URL_STRING is never formatted.
     */
    public String wholeUrl;
    //标识是否合并重复的请求。
    private boolean isNeedCombineDuplicatedReqs;

    private boolean mtopForce;

    /**
     * Set to true by handleH5Api for proxied H5 calls, otherwise false unless set through its
     * setter.
     */
    private boolean notDownCosmos;

    public String mtopApiName;

    public String mtopApiVersion;

    /**
     * apiName and apiVersion stay null here, so getCombineRequestKey starts with the text
     * "nullnull" for such requests.
     */
    public GdmOceanNetScene(String wholeUrl) {
        this.wholeUrl = wholeUrl;
        this.isNeedAddMteeHeader = false;
        this.isNeedCombineDuplicatedReqs = false;
        this.mtopForce = false;
        this.cachePolicyType = GdmOceanNetSceneCachePolicyTypeEnum.NONE;
        // Runs last in both constructors, so every request starts with _lang, _currency and
        // _saasRegion already in its params.
        addCommonParam();
    }

    public GdmOceanNetScene(String apiTag, String apiName, String apiVersion, String apiMethod) {
        this.apiTag = apiTag;
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.apiMethod = apiMethod;
        this.isNeedAddMteeHeader = false;
        this.isNeedCombineDuplicatedReqs = false;
        this.mtopForce = false;
        this.cachePolicyType = GdmOceanNetSceneCachePolicyTypeEnum.NONE;
        addCommonParam();
    }

    /**
     * Only the two H5 proxy API names are rewritten: the inner apiName param replaces this
     * request's apiName, so getUrl and getCombineRequestKey then use the inner API. It must run
     * after the params are filled and before the request executes.
     */
    private void handleH5Api() {
        if (!TextUtils.equals(this.getApiName(), "MobileApiService.callApiWithTokenH5")
                && !TextUtils.equals(this.getApiName(), "MobileApiService.callApiWithoutTokenH5")) {
            return;
        }

        //说明是H5 Path
        String apiName = rr.params.getParam("apiName");
        String apiVersion = rr.params.getParam("apiVersion");

        if (StringUtils.isEmpty(apiName)) {
            return;
        }

        // Without an explicit apiVersion param, the rewrite happens only if MtopConfig has a value
        // for the inner name with version "100"; otherwise the proxy name is kept.
        if (!StringUtils.isNotEmpty(apiVersion) && !MtopConfig.getInstance().hasValue(apiName, "100")) {
            return;
        }

        this.apiName = apiName;

        // The proxy's own version is kept unless the params carry one.
        if (StringUtils.isNotEmpty(apiVersion)) {
            this.apiVersion = apiVersion;
        }

        this.notDownCosmos = true;//对H5废弃cosmos-sign逻辑

        if (StringUtils.isNotEmpty(rr.params.getParam("asac"))) {
            // asac传递过来,自行添加mtee即可
            this.isNeedAddMteeHeader = true;
        }

    }

    @Override
    public boolean isNeedAddMteeHeader() {
        return isNeedAddMteeHeader;
    }

    public void addCommonParam() {
        putRequest("_lang", LocaleRegistry.getLanguage());
        putRequest("_currency", CurrencyRegistry.getCurrencyCode());
        putRequest("_saasRegion", RegionConfig.RegionProvider.getRegion());
    }

    /**
     * Nothing is checked when no data was parsed, or when a subclass changes getResultType (e.g.
     * to String), because only a GdmOceanParam2Result has a head for ResultValidator to inspect.
     */
    public void checkOceanHeaderStatus() throws GdmBaseException {
        if (rr.response.data == null) {
            return;
        }
        if (getResultType().equals(GdmOceanParam2Result.class)) {
            GdmOceanParam2Result oceanParam2Result = (GdmOceanParam2Result) rr.response.data;
            ResultValidator.checkResult(oceanParam2Result, getApiTag());
        }
    }

    public String getApiKey() {
        return ConfigManager.getInstance().getConfigInfo().getApiKey();
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    public String getApiTag() {
        return apiTag;
    }

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    public GdmOceanNetSceneCachePolicyTypeEnum getCachePolicyType() {
        return cachePolicyType;
    }

    //标识是否合并重复的请求。
    public boolean isNeedCombineDuplicatedReqs() {
        return isNeedCombineDuplicatedReqs;
    }

    public boolean isMtopForce() {
        return mtopForce;
    }

    public boolean isNotDownCosmos() {
        return notDownCosmos;
    }

    public String getMtopApiName() {
        return mtopApiName;
    }

    public String getMtopApiVersion() {
        return mtopApiVersion;
    }

    public String getCombineRequestKey() {
        return getCombineRequestKey(rr.params.copyParams());
    }

    /**
     * Builds apiName + apiVersion + "{key:value,...}" in the given map's iteration order, skipping
     * pairs with a null key or value, and returns its MD5. E.g. "a.b", "100", {x=1} gives
     * md5("a.b100{x:1}").
     */
    public String getCombineRequestKey(Map<String, String> param) {
        StringBuilder sb = new StringBuilder(256);

        sb.append(apiName);
        sb.append(apiVersion);
        sb.append("{");
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    try {
                        sb.append(key).append(":").append(value).append(",");
                    } catch (Throwable t) {
                        Logger.error(TAG, t);
                    }
                }
            }

            // When at least one pair was appended, the character removed is that pair's trailing
            // comma.
            int pos = sb.length();
            if (pos > 1) {
                sb.deleteCharAt(pos - 1);
            }
        }
        sb.append("}");
        Logger.verbose(TAG, "GdmOceanNetScene.hash: " + sb.toString());
        return Md5Util.md5(sb.toString());
    }

    public String getDomain() {
        if (wholeUrl != null) {
            return wholeUrl;
        }
        return getOceanDomain() + URL_STRING + getApiKey();
    }

    /**
     * Reads the first type argument of the direct generic superclass, so it is null when the
     * concrete class extends this one without type arguments; getResponse then returns null.
     */
    @Override
    public Class<T> getEntityClass() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return null;
    }

    public String getHost() {
        return host;
    }

    @Override
    public String getNetType() {
        return apiMethod;
    }

    public String getOceanDomain() {
        return ConfigManager.getInstance().getConfigInfo().getOceanDomain();
    }

    /**
     * A String result type returns the raw text. A param2 result converts its body into
     * getEntityClass(). Any other data returns null.
     */
    @Override
    public T getResponse() throws GdmRequestException {
        if (null == rr.response.data) {
            return null;
        }
        if (getResultType().equals(String.class)) {
            return (T) rr.response.data;
        }
        if (rr.response.data instanceof GdmOceanParam2Result) {
            if (getEntityClass() == null) {
                return null;
            }
            return (T) ((GdmOceanParam2Result) rr.response.data).getBody(getEntityClass());
        }
        return null;
    }

    public GdmOceanParam2Result.Head getResponseHeader() {
        if (null == rr.response.data) {
            return null;
        }
        if (!getResultType().equals(String.class) && rr.response.data instanceof GdmOceanParam2Result) {
            return ((GdmOceanParam2Result) rr.response.data).head;
        }
        return null;
    }

    /**
     * Default result type; overriding it with String.class makes parseResponse keep raw text and
     * skip head validation.
     */
    @Override
    public Class<?> getResultType() {
        return GdmOceanParam2Result.class;
    }

    /**
     * Format is applied only to the composed domain, never to wholeUrl.
     */
    @Override
    public String getUrl() {
        String domain = getDomain();
        if (wholeUrl != null) {
            return domain;
        }
        return String.format(domain, apiVersion, apiName);
    }

    public boolean isMock() {
        return ConfigManager.getInstance().getAppConfig().isMockEnabled();
    }

    /**
     * Runs asynchronously through OceanRequestBuilder with this scene and the callback, instead of
     * calling request() on the current thread.
     */
    public void asyncRequest(BusinessCallback callback) {
        OceanRequestBuilder builder = OceanRequestBuilder.createDefault();
        builder.withNetScene(this);
        builder.withListenerFlag(callback, true);
        builder.build().startTask();
    }

    @Override
    public T parseResponse(String response) throws GdmBaseException {
        if (String.class.equals(getResultType())) {
            rr.response.data = response;
        } else {
            try {
                // Decodes into the result type; on a JSON error the repair pass below runs instead
                // of failing at once.
                rr.response.data = JsonUtil.parseObject(response, getResultType());
            } catch (JSONException e) {
                //try fix
                try {
                    // Repair pass: reparse as a plain map, replace body with a placeholder,
                    // serialise, then turn the placeholder into an empty object and unescape
                    // quotes. A head sent as a quoted string is fixed too, e.g. the fragment
                    // "head":"{\"code\":\"0\"}"} becomes "head":{"code":"0"}}.
                    HashMap<String, String> result = JsonUtil.parseObject(response, HashMap.class);
                    result.put("body", "{serverexception}");
                    String bodyFixJson = JsonUtil.toJsonString(result).replace("\"body\":\"{serverexception}\"", "\"body\":{}")
                            .replace("\\\"", "\"")
                            .replace("\"head\":\"{", "\"head\":{")
                            .replace("}\"}", "}}");
                    rr.response.data = JsonUtil.parseObject(bodyFixJson, getResultType());

                } catch (Exception ex) {
                    // A response that cannot be repaired is reported as a request error.
                    throw new GdmRequestException(1004, e.getMessage(), e, getApiName());
                }
            }
        }
        // The head is validated before the body is extracted, so a header error surfaces before
        // any body conversion.
        checkOceanHeaderStatus();
        T result = getResponse();
        // Only a non-null result with a positive TTL is cached, and the raw response text is what
        // is stored.
        if (result != null && getCacheTTL() > 0) {
            CacheManager.getInstance(AppGlobals.getAppContext()).writeCache(this, response);
        }
        return result;
    }

    /**
     * Returns whatever the NetApi for getProfile() answers from accept(this); no cache entry is
     * touched here.
     */
    public boolean removeAPICache(){
        NetApi api = NetApi.NetApiFactory.getApi(getProfile());
        return api.accept(this);
    }

    @Override
    public T request() throws GdmBaseException {
        // These checks run first, so a missing network or login fails before any mock, cache or
        // network work, and access_token is already in the params.
        tokenAndLoginCheck();
        handleH5Api();
        boolean isRequested = false;
        Object result = null;

        if(isMock()){
            // Same path GdmMockNetImpl reads, so the mock implementation is used only when its
            // file exists; otherwise mock mode still goes to the real profile API.
            String mockPath = "mock/" + getClass().getSimpleName() + ".json";
            File file = new File(Environment.getExternalStorageDirectory() + "/" + mockPath);
            result = file.exists() ?
                    NetApi.NetApiFactory.getApi("com.alibaba.aliexpress.gundam.ocean.net.mock.GdmMockNetImpl").execute(this) :
                    NetApi.NetApiFactory.getApi(getProfile()).execute(this);
        } else {
            String response = this.getCacheTTL() > 0 ? CacheManager.getInstance(AppGlobals.getAppContext()).readCache(this) : null;
            if (null != response) {
                // TTL is set to 0 while parsing a cached response so parseResponse does not write
                // the same text back to the cache, then restored.
                long tmp = getCacheTTL();
                setCacheTTL(0);
                result = parseResponse(response);
                setCacheTTL(tmp);
                if (result != null) {
                    isRequested = true;
                    Logger.verbose("GdmNetScene", "NS getFromCache: " + getUrl());
                }
            }
            // Reached on a cache miss, a zero TTL or a cached response that parsed to null.
            if(result == null){
                result = NetApi.NetApiFactory.getApi(getProfile()).execute(this);
            }
        }
        // Cache hits skip the server-time update; network and mock results both update it.
        if (!isRequested) {
            RequestTracker.updateLastRequestServerTime(this);
        }
        return (T) result;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setCachePolicyType(GdmOceanNetSceneCachePolicyTypeEnum cachePolicyType) {
        this.cachePolicyType = cachePolicyType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    //合并重复请求
    public void setNeedCombineDuplicatedReqs(boolean needCombineDuplicatedReqs) {
        this.isNeedCombineDuplicatedReqs = needCombineDuplicatedReqs;
    }

    public void setMtopForce(boolean mtopForce) {
        this.mtopForce = mtopForce;
    }

    /**
     * Order matters: no network throws code 65530 first. A login-required request without a token
     * then throws the need-login exception. A token is attached whenever login or a token is
     * needed and one exists.
     */
    public void tokenAndLoginCheck() throws GdmBaseException {
        if (!NetWorkUtil.isNetworkAvailable(AppGlobals.getAppContext())) {
            throw new GdmRequestException(65530, "network_not_available", getApiName());
        }
        if (checkLogin() && AppGlobals.getAccessToken() == null) {
            throw new GdmNeedLoginException("Not logged in, please sign in first.");
        }
        if ((checkLogin() || needToken()) && AppGlobals.getAccessToken() != null) {
            if (GdmNetConfig.getInstance().isDebug()) {
                String message = "tokenAndLoginCheck, apiName: " + getApiName() + ", checkLogin: " + checkLogin()
                        + ", needToken: " + needToken() + ", getAliId: " + AppGlobals.getAliId();
            }
            putRequest("access_token", AppGlobals.getAccessToken());
            try {
                // A failed login-info sync is logged and does not stop the request.
                GdmNetConfig.syncLoginInfo(AppGlobals.getAppContext(), AppGlobals.getAccessToken(), AppGlobals.getAccount(), AppGlobals.getAliId());
            } catch (Exception e) {
                // the token value itself is never logged
                Logger.info("GdmOceanNetScene", "token ***");
                Logger.error("GdmOceanNetScene", e);
            }
        }
    }

    /**
     * Default false; subclasses override this and checkLogin to make tokenAndLoginCheck attach or
     * demand an access token.
     */
    public boolean needToken() {
        return false;
    }

    public boolean checkLogin() {
        return false;
    }

    public boolean isDataImportApi() {
        return false;
    }

    public void setMtopApiName(String mtopApiName) {
        this.mtopApiName = mtopApiName;
    }

    public void setMtopApiVersion(String mtopApiVersion) {
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * 设置是否降级cosmos，默认为false
     */
    public void setNotDownCosmos(boolean notDownCosmos) {
        this.notDownCosmos = notDownCosmos;
    }

    /**
     * Each constant carries a numeric code: NONE 0, SERVER_SETTING 1, CLIENT_SETTING 2.
     */
    public enum GdmOceanNetSceneCachePolicyTypeEnum {
        // No cache
        NONE(0),
        // Cache strategy comes from server
        SERVER_SETTING(1),
        // Cache strategy comes from client
        CLIENT_SETTING(2),

        ;

        private int policyType;

        GdmOceanNetSceneCachePolicyTypeEnum(int policyType) {
            this.policyType = policyType;
        }

        public int getPolicyType() {
            return this.policyType;
        }
    }

    /**
     * Default null is what request() and removeAPICache pass to NetApiFactory.getApi; subclasses
     * override it to pick another NetApi.
     */
    public String getProfile() {
        return null;
    }
}
