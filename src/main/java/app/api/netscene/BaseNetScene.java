/*
 * Shared base for API calls built on GdmOceanNetScene. Each instance adds locale and environment
 * parameters while it is being constructed, and builds its URL from the ocean domain and the API
 * key. request() runs the call and then passes any ab response header to a background activation
 * task. On failure it turns the base class's Gdm exceptions into Ak and Ae exception types before
 * rethrowing them. getResponse() first registers subclass deserializers in fastjson's process-wide
 * ParserConfig, then times the fetch and samples that time for monitoring. Subclasses hook in
 * through getDeserializerFactory, getTlogBusinessModel and needTlogNoBusinessData, whose defaults
 * add nothing.
 */
package app.api.netscene;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmNeedLoginException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkException;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.bralelix.framework.pojo.Env;
import com.bralelix.service.utils.RateUtil;

import app.abtest.AbActivator;
import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.diagnostics.ErrorReporter;
import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import app.core.service.task.executor.SchedulerFactory;
import app.core.service.task.executor.Schedulers;
import app.monitor.MonitorErrorInfo;
import app.monitor.MonitorUtil;
import app.network.engine.ExtraHeaders;
import app.network.mtop.MtopConfig;
import app.server.model.ApiStatRecord;
import app.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseNetScene<T> extends GdmOceanNetScene<T> {
    
    /**
     * Static, so every scene shares it; only addTestParam reads it, and request() calls that in
     * debug builds only. When true, each request gets t=1 and f=1.
     */
    public static boolean isAddTestContorl1 = false;
    /**
     * -1 means off; any other value is sent as parameter g, for example 3 becomes g=3.
     */
    public static int isAddTestContorl2 = -1;

    /**
     * Positions inside the legacy apiInfo array, in the order tag, name, version, request method,
     * so that array needs at least four entries.
     */
    private final int API_TAG = 0;
    private final int API_NAME = 1;
    private final int API_VERSION = 2;
    private final int REQUEST_TYPE = 3;

    /**
     * When apiInfo is null the four API fields stay unset; otherwise the four entries are copied.
     * addCommonParam runs before any subclass constructor body.
     */
    @Deprecated
    public BaseNetScene(String[] apiInfo) {
        super(null);
        if (apiInfo != null) {
            apiTag = apiInfo[API_TAG];
            apiName = apiInfo[API_NAME];
            apiVersion = apiInfo[API_VERSION];
            apiMethod = apiInfo[REQUEST_TYPE];
        }
        addCommonParam();
    }

    public BaseNetScene(String apiTag, String apiName, String apiVersion, String apiMethod) {
        super(apiTag, apiName, apiVersion, apiMethod);
        addCommonParam();
    }

    private void addTestParam() {
        if (isAddTestContorl1) {
            putRequest("t", "1");
            putRequest("f", "1");
        }
        if (isAddTestContorl2 != -1) {
            putRequest("g", String.valueOf(isAddTestContorl2));
        }
    }

    /**
     * Puts the locale, then the app version, region and timezone under _state, _city and _zipCode,
     * then the base class's own common parameters. _zipCode is skipped when the timezone is null
     * or empty.
     */
    @Override
    public void addCommonParam() {
        LocaleProvider envProvider = ProviderRegistry.getProvider(LocaleProvider.class);
        putRequest("locale", Env.findLocale());
        putRequest("_state", envProvider.getAppVersion());
        putRequest("_city", envProvider.getAppRegion());
        String zipCode = envProvider.getTimezone();
        if (!TextUtils.isEmpty(zipCode)) {
            putRequest("_zipCode", zipCode);
        }

        super.addCommonParam();
    }

    @Override
    public String getDomain() {
        String debug = "openapi";

        // Debug builds only: a non-empty mockUser entry in the package-named shared preferences
        // adds a mock parameter and swaps the path segment to mockapi. This changes the request
        // parameters as a side effect, even when wholeUrl is set.
        if (ConfigManager.getInstance().getAppConfig().isDebug()) {
            String mock = AppGlobals.getAppContext().getSharedPreferences(AppGlobals.getAppContext().getPackageName(), Context.MODE_PRIVATE)
                                       .getString("mockUser", "");
            if (!TextUtils.isEmpty(mock)) {
                putRequest("mock", mock);
                debug = "mockapi";
            }
        }

        // The two %s placeholders are left unfilled here. When wholeUrl is set it is returned as
        // it is, and the built path is not used.
        String domain = wholeUrl == null ? getOceanDomain() + "/" + debug + "/param2/%s/aliexpress.mobile/%s/" + getApiKey() : wholeUrl;

        return domain;
    }

    @Override
    public T getResponse() throws GdmRequestException{
        // Start is taken before deserializer registration and the base fetch, so the reported time
        // covers both.
        long start = System.currentTimeMillis();
        injectDeserializer();
        T responseData = super.getResponse();
        if (responseData != null) {
            //not for cache & not String
            if (getCacheTTL() == 0 && !(responseData instanceof String)) {
                long end = System.currentTimeMillis();
                trackMonitor(responseData.getClass(), start, end);
            }
        }
        // Runs for null results too, so needTlogNoBusinessData overrides must accept null.
        logToTlogIfNoBusinessData(responseData);
        return responseData;
    }

    //add new deserializerFactory to fastjson globalconfig
    private void injectDeserializer() {
        if (null == getDeserializerFactory()) {
            return;
        }

        DeserializerFactory factory = getDeserializerFactory();
        // Registers only types that fastjson does not already know. ParserConfig is global, so the
        // first deserializer registered for a class is used for every later request in the
        // process.
        for (Class<?> clazz : factory.getTypes()) {
            if (!ParserConfig.getGlobalInstance().containsKey(clazz)) {
                ParserConfig.getGlobalInstance().putDeserializer(clazz, factory.getDeserializer(clazz));
            }
        }
    }

    /**
     * Default null means no custom deserializers; subclasses override it to supply them.
     */
    public DeserializerFactory getDeserializerFactory() {
        return null;
    }

    private void trackMonitor(Class clazz, long start, long end) {
        // Reports only when RateUtil samples this call. The report goes to json/json2pojo with the
        // class simple name as dimension and elapsed milliseconds as measure.
        if (clazz != null && RateUtil.isHit(RateUtil.Rate.IMAGE_RECODE_ERR_A)) {
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("className", clazz.getSimpleName());

            Map<String, String> measures = new HashMap<>();
            long costTime = end - start;
            measures.put("time", String.valueOf(costTime));
            MonitorUtil.reportMonitor("json", "json2pojo", dimensions, measures);
            Logger.info("json2pojo", clazz.getSimpleName() + " take time:" + costTime);
        }
    }

    /**
     * Returns true unless offset parses to more than 1: missing, empty, unparseable, 0 or 1 give
     * true, and 2 gives false. Any exception, including a null rr, falls back to true.
     */
    public boolean isRequestFirstPage() {
        boolean isFirstPage = true;
        try {
            String offset = rr.params.getParam("offset");
            if (!TextUtils.isEmpty(offset)) {
                int offsetNum = Integer.parseInt(offset);
                if (offsetNum > 1) {
                    isFirstPage = false;
                }
            }
        } catch (Exception e) {
        }
        return isFirstPage;
    }

    @Override
    public T request() throws GdmBaseException {
        try {
            // Test parameters are added only in debug builds, and before the base call sends the
            // request.
            if (ConfigManager.getInstance().getAppConfig().isDebug()) {
                addTestParam();
            }

            T result = super.request();
            // Runs only after a successful call; its errors are caught inside, so they do not fail
            // the request.
            handleUTABHeader();
            return result;
        } catch (GdmBaseException e) {
            // Error monitoring runs before the mapping and swallows its own failures.
            commitMtopError();
            GdmBaseException newException;
            // Maps each Gdm type to its Ak or Ae counterpart, keeping code, message and API name
            // where the source has them. Any other type becomes an AkException that carries only
            // the message.
            if (e instanceof GdmRequestException) {
                GdmRequestException requestException = (GdmRequestException) e;
                newException = new AkInvokeException(requestException.code, requestException.getMessage(), requestException.apiName);
            } else if (e instanceof GdmServerStatusException) {
                GdmServerStatusException serverStatusException = (GdmServerStatusException) e;
                newException = new AkServerStatusException(serverStatusException.code, e.getMessage(), serverStatusException.apiName);
                // A status code of 401 marks the new exception as needing a token refresh.
                if (serverStatusException.code == 401) {
                    ((AkServerStatusException) newException).setNeedRefreshToken(true);
                }
            } else if (e instanceof GdmOceanServerHeaderException) {
                GdmOceanServerHeaderException oceanServerException = (GdmOceanServerHeaderException) e;
                newException = new AeResultException(oceanServerException.code, e.getMessage(), oceanServerException.serverErrorCode, oceanServerException.apiName);
            } else if (e instanceof GdmNeedLoginException) {
                newException = new AeNeedLoginException(e.getMessage());
            }else {
                newException = new AkException(e.getMessage());
            }
            // The track URL is copied onto the mapped exception.
            newException.setTrackURL(e.getTrackURL());
            // Errors thrown by the reporter are swallowed, so the mapped exception is still
            // thrown.
            try {
                ErrorReporter.reportApiError(newException, this);
            } catch (Error e1) {
            }
            throw newException;
        }
    }

    private void handleUTABHeader() {
        try {
            if (getResponseHeader() != null) {
                String abInfo = getResponseHeader().ab;
                if (!TextUtils.isEmpty(abInfo)) {
                    Logger.info("ut-ab", "abInfo|" + abInfo);
                    // Activation is submitted to the scheduler at NORMAL priority rather than run
                    // inline.
                    SchedulerFactory.getInstance().submit((data) -> {
                        AbActivator.getInstance().activate(abInfo);
                        Logger.info("ut-ab", "activateServer success: " + abInfo);
                        return null;
                    }, Schedulers.TaskPriorityBase.NORMAL);
                }
            }
        } catch (Exception e) {
            Logger.error("ut-ab", e);
        }
    }

    private void logToTlogIfNoBusinessData(T response) {
        String tag = getTlogBusinessModel() + ".HttpEngine";
        try {
            // Logs the api name and parameters at debug level only when a subclass opts in. Any
            // error while building the line is logged, not thrown.
            if (needTlogNoBusinessData(response)) {
                String log = String.format("no business data returned, api: %s, request params: %s", apiName, getRequestParamString());
                Logger.debug(tag, log);
            }
        } catch (Exception e) {
            Logger.error(tag, e);
        }
    }

    /**
     * Tag prefix hook; the default empty string gives the tag .HttpEngine.
     */
    public String getTlogBusinessModel() {
        return "";
    }

    /**
     * Default false, so nothing is logged unless a subclass overrides it.
     */
    public boolean needTlogNoBusinessData(T response) {
        return false;
    }

    /**
     * Builds a JSON object from the request parameters, then the extra header pairs, so a header
     * overwrites a same-named parameter. Header pairs form a flat key, value list, and a trailing
     * key without a value is dropped: a,1,b yields only a:1. On any exception the entries
     * collected so far are returned.
     */
    private String getRequestParamString() {
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, String> requestParams = rr.params.getParams();
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            ExtraHeaders extraHeaders = getExtraHeaders();
            if (extraHeaders != null) {
                Iterator<String> it = extraHeaders.getPairs().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (it.hasNext()) {
                        jsonObject.put(key, it.next());
                    }
                }
            }
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Reports only APIs that have an MtopConfig mapping, under the mapped name. A null header, a
     * non-numeric code or a missing result makes it skip the report silently.
     */
    private void commitMtopError() {
        try {
            if (MtopConfig.getInstance().hasValue(getApiName(),getApiVersion())) {
                MonitorErrorInfo errorInfo = new MonitorErrorInfo();
                errorInfo.apiName = MtopConfig.getInstance().getValue(apiName, apiVersion);
                errorInfo.netCode = Integer.parseInt(getResponseHeader().code);
                errorInfo.serverErrorCode = getResponseHeader().serverErrorCode;
                errorInfo.errorMsg = getResponseHeader().message;
                errorInfo.totalCostTime = rr.response.result.totalCostTime;
                MonitorUtil.NetworkMonitor.reportMonitorError(errorInfo);
            }
        } catch (Exception e) {
        }
    }

    private void trackApiStat() {
        try {
            if (MtopConfig.getInstance().hasValue(getApiName(), getApiVersion())) {
                ApiStatRecord model = new ApiStatRecord();
                model.api = MtopConfig.getInstance().getValue(apiName, apiVersion);
                model.totalCostTime = rr.response.result.totalCostTime;
                model.api = String.valueOf(rr.response.result.apiTime);
                MonitorUtil.NetworkMonitor.reportMtopApiStat(model);
            } else {
                ApiStatRecord model = new ApiStatRecord();
                model.api = MtopConfig.getInstance().getValue(apiName, apiVersion);
                model.totalCostTime = rr.response.result.totalCostTime;
                model.api = String.valueOf(rr.response.result.apiTime);
                MonitorUtil.NetworkMonitor.reportCosmosApiStat(model);
            }
        } catch (Throwable e) {
            Logger.error("Network.AENetscene", e);
        }
    }
}
