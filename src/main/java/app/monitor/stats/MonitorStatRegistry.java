package app.monitor.stats;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import app.monitor.MonitorReporter;
/**
 * Registry of the EMAS/AppMonitor statistics defined by this app.
 * <p>
 * Each register*() method registers the statistics of one area
 * and is called from registerAll().
 */
public class MonitorStatRegistry {

    // ======================== Public entry point ========================

    /**
     * Set the sampling and register all statistics.
     *
     * @param disableSampling true for a sampling of 10000, false for 1000.
     */
    public static void registerAll(boolean disableSampling) {
        // true gives a sampling of 10000 and leaves the log setting untouched; false also turns
        // logging off and uses 1000.
        if (disableSampling) {
            MonitorReporter.setSampling(10000);
        } else {
            MonitorReporter.setLogEnabled(false);
            MonitorReporter.setSampling(1000);
        }

        // The sampling is set before any statistic is registered, so every registration below sees
        // the chosen value.
        registerPagePerformance();
        registerDnsStats();
        registerImageLoadRt();
        registerImageLoadHit();
        registerFeedbackCommit();
        registerJsonToPojo();
        registerLivePlayback();
        registerTileTime();
        registerCosmosApiStat();
        registerCosmosApi();
        registerApiNetworkStats();
        registerOnlineMonitorInit();
        registerLaunchTime();
        registerSpeedTest();
        registerMultiDexInstall();
        registerMultiDexLaunch();
        registerWeexDownload();
        registerH5Load();
        registerSearchDetailReq();
        registerMethodTiming();
        registerFeatureInstall();
        registerAeMediaOldUpload();
        registerAeMediaUpload();
    }

    /**
     * Network API statistics.
     */
    public static void registerApiNetworkStats() {
        // step 1: define dimensions
        DimensionSet apiDimensionSet = createDimensionSet();
        // The spelling "protocal" is kept because these strings are the keys that values are
        // committed under.
        apiDimensionSet.addDimension("apiname");
        apiDimensionSet.addDimension("protocal");
        apiDimensionSet.addDimension("ip");
        apiDimensionSet.addDimension("connectchain");
        apiDimensionSet.addDimension("mtopDownLevel");
        apiDimensionSet.addDimension("isFromCache");
        apiDimensionSet.addDimension("hasSentRequest");

        // step 2: define measures / counters
        MeasureSet apiMeasureSet = createMeasureSet();
        apiMeasureSet.addMeasure("costtime");
        apiMeasureSet.addMeasure("recvsize");
        apiMeasureSet.addMeasure("requestsize");
        apiMeasureSet.addMeasure("totalcosttime");

        // step 3: register with manager
        MonitorReporter.register("network", "api", apiMeasureSet, apiDimensionSet);
    }

    /**
     * App launch time statistics.
     */
    public static void registerLaunchTime() {
        // step 1: define measures
        MeasureSet launchMeasureSet = createMeasureSet();
        launchMeasureSet.addMeasure("time");

        // step 2: define dimensions
        DimensionSet dimensions = createDimensionSet();
        dimensions.addDimension("release");
        dimensions.addDimension("mainProcess");
        dimensions.addDimension("processName");
        dimensions.addDimension("installedFirstLaunch");
        dimensions.addDimension("isLogined");
        dimensions.addDimension("isOnlineMonitorEnabled");
        dimensions.addDimension("task");
        dimensions.addDimension("apiLevel");
        dimensions.addDimension("cpuCount");

        // step 3: register with manager
        MonitorReporter.register("App_Launch", "launchTimeEx", launchMeasureSet, dimensions);
    }

    /**
     * COSMOS API statistics.
     */
    public static void registerCosmosApi() {
        // step 1: define dimensions
        DimensionSet apiDimensionSet = createDimensionSet();
        apiDimensionSet.addDimension("apiname");
        apiDimensionSet.addDimension("protocal");
        apiDimensionSet.addDimension("ip");
        apiDimensionSet.addDimension("connectchain");

        // step 2: define measures / counters
        MeasureSet apiMeasureSet = createMeasureSet();
        apiMeasureSet.addMeasure("costtime");
        apiMeasureSet.addMeasure("recvsize");
        apiMeasureSet.addMeasure("requestsize");
        apiMeasureSet.addMeasure("totalcosttime");

        // step 3: register with manager
        MonitorReporter.register("network", "COSMOS_API", apiMeasureSet, apiDimensionSet);
    }

    /**
     * Search -> detail request statistics.
     */
    public static void registerSearchDetailReq() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("costTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("reqSource");
        dimensionSet.addDimension("isApiCacheOn");

        // step 3: register with manager
        MonitorReporter.register("detail", "search2detailreq", measureSet, dimensionSet);
    }

    /**
     * DNS lookup statistics.
     */
    public static void registerDnsStats() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure(new Measure("time"));

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("from");

        // step 3: register with manager
        MonitorReporter.register("painter", "dns", measureSet, dimensionSet);
    }

    /**
     * Dynamic feature install and usage statistics.
     */
    public static void registerFeatureInstall() {
        // dimensions
        DimensionSet installDimensionSet = createDimensionSet();
        installDimensionSet.addDimension("splits");
        installDimensionSet.addDimension("status");
        installDimensionSet.addDimension("confirmation");
        installDimensionSet.addDimension("errorCode");
        installDimensionSet.addDimension("size");

        // measures
        MeasureSet installMeasureSet = createMeasureSet();
        installMeasureSet.addMeasure("bytesDownloaded");
        installMeasureSet.addMeasure("totalBytesToDownload");
        installMeasureSet.addMeasure("time");
        installMeasureSet.addMeasure("startTime");
        installMeasureSet.addMeasure("endTime");
        installMeasureSet.addMeasure("beginDownloadingTime");
        installMeasureSet.addMeasure("beginInstallingTime");

        MonitorReporter.register("FeatureManager", "featureInstall", installMeasureSet, installDimensionSet);

        // usage stats
        DimensionSet usageDimensionSet = createDimensionSet();
        usageDimensionSet.addDimension("splits");

        MeasureSet usageMeasureSet = createMeasureSet();
        usageMeasureSet.addMeasure("needInstall");
        usageMeasureSet.addMeasure("installed");

        MonitorReporter.register("FeatureManager", "featureUsage", usageMeasureSet, usageDimensionSet);
    }

    /**
     * Feedback commit statistics.
     */
    public static void registerFeedbackCommit() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");
        measureSet.addMeasure("waitPhotoUploadTime");
        measureSet.addMeasure("businessRequestTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("photoCount");
        dimensionSet.addDimension("orderCount");
        dimensionSet.addDimension("type");

        // step 3: register with manager
        MonitorReporter.register("feedbackModule", "commit_feedback", measureSet, dimensionSet);
    }

    /**
     * H5 page load statistics.
     */
    public static void registerH5Load() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("receiveTitle");
        measureSet.addMeasure("finishLoad");
        measureSet.addMeasure("finishInit");
        measureSet.addMeasure("totalTime");
        measureSet.addMeasure("redirectTime");
        measureSet.addMeasure("dnsTime");
        measureSet.addMeasure("connectTime");
        measureSet.addMeasure("responseTime");
        measureSet.addMeasure("domInteractiveTime");
        measureSet.addMeasure("domCompleteTime");
        measureSet.addMeasure("domLoadEventTime");
        measureSet.addMeasure("onLoadEventTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("zcache");
        dimensionSet.addDimension("URL");
        dimensionSet.addDimension("networkType");
        dimensionSet.addDimension("countryCode");

        // step 3: register with manager
        MonitorReporter.register("H5AnalyzeModule", "H5Load", measureSet, dimensionSet);
    }

    /**
     * Image load hit ratio statistics.
     */
    public static void registerImageLoadHit() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("cnt");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("tag");
        dimensionSet.addDimension("webp");
        dimensionSet.addDimension("target");
        dimensionSet.addDimension("hit");
        dimensionSet.addDimension("preloadEnable");
        dimensionSet.addDimension("maxPreload");

        // step 3: register with manager
        MonitorReporter.register("painter", "image_load_hit", measureSet, dimensionSet);
    }

    /**
     * Image load round-trip time statistics.
     */
    public static void registerImageLoadRt() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");
        measureSet.addMeasure("ttfb");
        measureSet.addMeasure("decodeTime");
        measureSet.addMeasure("size");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("downloaded");
        dimensionSet.addDimension("protocol");
        dimensionSet.addDimension("tag");
        dimensionSet.addDimension("webp");
        dimensionSet.addDimension("cdn_type");
        dimensionSet.addDimension("x-cache");
        dimensionSet.addDimension("from");
        dimensionSet.addDimension("skip");
        dimensionSet.addDimension("place");

        // step 3: register with manager
        MonitorReporter.register("painter", "image_load_rt", measureSet, dimensionSet);
    }

    /**
     * JSON -> POJO conversion statistics.
     */
    public static void registerJsonToPojo() {
        // step 1: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("className");

        // step 2: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");

        // step 3: register with manager
        MonitorReporter.register("json", "json2pojo", measureSet, dimensionSet);
    }

    /**
     * Live playback statistics.
     */
    public static void registerLivePlayback() {
        // play monitor
        DimensionSet playDimensionSet = createDimensionSet();
        playDimensionSet.addDimension("liveId");
        playDimensionSet.addDimension("status");

        MeasureSet playMeasureSet = createMeasureSet();
        playMeasureSet.addMeasure("bufferTimes");
        playMeasureSet.addMeasure("playSuccessTimes");
        playMeasureSet.addMeasure("playErrorTimes");
        playMeasureSet.addMeasure("frameRate");
        playMeasureSet.addMeasure("downloadBitrate");
        playMeasureSet.addMeasure("duration");
        playMeasureSet.addMeasure("traffic");
        MonitorReporter.register("Live", "live_play_monitor", playMeasureSet, playDimensionSet);

        // first render
        MeasureSet renderMeasureSet = createMeasureSet();
        renderMeasureSet.addMeasure("videoFirstRender");
        renderMeasureSet.addMeasure("videoFirstRender2");
        renderMeasureSet.addMeasure("audioFirstRender");
        // The same DimensionSet object is reused here and in the next registration instead of
        // building a new one.
        MonitorReporter.register("Live", "live_first_render", renderMeasureSet, playDimensionSet);

        // buffer (stutter)
        MeasureSet bufferMeasureSet = createMeasureSet();
        bufferMeasureSet.addMeasure("bufferDuration");
        bufferMeasureSet.addMeasure("bufferInterval");
        // The point name "live_buffe" is registered as spelled; commits must use the same string.
        MonitorReporter.register("Live", "live_buffe", bufferMeasureSet, playDimensionSet);

        // seek
        DimensionSet seekDimensionSet = createDimensionSet();
        seekDimensionSet.addDimension("liveId");

        MeasureSet seekMeasureSet = createMeasureSet();
        seekMeasureSet.addMeasure("seekDuration");
        seekMeasureSet.addMeasure("seekTimes");
        MonitorReporter.register("Live", "live_seek", seekMeasureSet, seekDimensionSet);
    }

    /**
     * Method execution time statistics.
     */
    public static void registerMethodTiming() {
        // step 1: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("name");
        dimensionSet.addDimension("isFirst");

        // step 2: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");

        // step 3: register with manager
        MonitorReporter.register("method", "method", measureSet, dimensionSet);
    }

    /**
     * Tile page timing statistics.
     */
    public static void registerTileTime() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("networkTime");
        measureSet.addMeasure("dataProcessTime");
        measureSet.addMeasure("renderTime");
        measureSet.addMeasure("interactivelyTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("pageNo");
        dimensionSet.addDimension("sceneId");

        // step 3: register with manager
        MonitorReporter.register("tile", "tile_time_statistic", measureSet, dimensionSet);
    }

    /**
     * COSMOS API statistics (with server error code).
     */
    public static void registerCosmosApiStat() {
        // step 1: define dimensions
        DimensionSet apiDimensionSet = createDimensionSet();
        apiDimensionSet.addDimension("apiname");
        apiDimensionSet.addDimension("errorMsg");
        apiDimensionSet.addDimension("serverErrorCode");

        // step 2: define measures / counters
        MeasureSet apiMeasureSet = createMeasureSet();
        apiMeasureSet.addMeasure("totalcosttime");
        apiMeasureSet.addMeasure("netCode");
        apiMeasureSet.addMeasure("serverErrorCode");

        // step 3: register with manager
        MonitorReporter.register("network", "cosmosApiStat", apiMeasureSet, apiDimensionSet);
    }

    /**
     * MultiDex install time statistics.
     */
    public static void registerMultiDexInstall() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("mainProcess");
        dimensionSet.addDimension("needExtract");
        dimensionSet.addDimension("apiLevel");
        dimensionSet.addDimension("cpuCount");

        // step 3: register with manager
        MonitorReporter.register("App_Launch", "MultiDexInstallTime", measureSet, dimensionSet);
    }

    /**
     * Launch time including MultiDex install time.
     */
    public static void registerMultiDexLaunch() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("processName");
        dimensionSet.addDimension("needExtract");
        dimensionSet.addDimension("apiLevel");
        dimensionSet.addDimension("isOnlineMonitorEnabled");
        dimensionSet.addDimension("cpuCount");

        // step 3: register with manager
        MonitorReporter.register("App_Launch", "LaunchTimeWithMultiDexInstallTime", measureSet, dimensionSet);
    }

    /**
     * Online monitor initialization time statistics.
     */
    public static void registerOnlineMonitorInit() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("OnlineMonitor");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("release");
        dimensionSet.addDimension("cpuCount");

        // step 3: register with manager
        MonitorReporter.register("App_Launch", "OnlineMonitorInitTime", measureSet, dimensionSet);
    }

    /**
     * Media uploader performance statistics.
     */
    public static void registerAeMediaUpload() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("uploadSize");
        measureSet.addMeasure("uploadTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("biz");
        dimensionSet.addDimension("ext");
        dimensionSet.addDimension("network");

        // step 3: register with manager
        MonitorReporter.register("AEMedia_Uploader", "uploadPerformance", measureSet, dimensionSet);
    }

    /**
     * Page performance split (4 stages).
     */
    public static void registerPagePerformance() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("prepare");
        measureSet.addMeasure("network");
        measureSet.addMeasure("render");
        measureSet.addMeasure("all_cost");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("key");

        // step 3: register with manager
        MonitorReporter.register("Page", "performance", measureSet, dimensionSet);
    }

    /**
     * Registers "painter"/"speedTest" with an empty measure set and the dimensions AppVersionCode
     * and quality.
     */
    public static void registerSpeedTest() {
        // step 1: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        // step 2: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        dimensionSet.addDimension("quality");
        // step 3: register with manager
        MonitorReporter.register("painter", "speedTest", measureSet, dimensionSet);
    }

    /**
     * Weex JS bundle download statistics.
     */
    public static void registerWeexDownload() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("totalResponseTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("requestUrl");
        dimensionSet.addDimension("realRequestUrl");
        dimensionSet.addDimension("isSuccess");
        dimensionSet.addDimension("requestIp");

        // step 3: register with manager
        MonitorReporter.register("weexModule", "weexJsBundleDownload", measureSet, dimensionSet);
    }

    /**
     * Legacy media uploader performance statistics.
     */
    public static void registerAeMediaOldUpload() {
        // step 1: define measures / counters
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("uploadSize");
        measureSet.addMeasure("uploadTime");

        // step 2: define dimensions
        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("biz");
        dimensionSet.addDimension("ext");
        dimensionSet.addDimension("network");

        // step 3: register with manager
        MonitorReporter.register("AEMedia_Old_Uploader", "uploadPerformance", measureSet, dimensionSet);
    }

    // ======================== Helpers ========================

    // Every dimension set carries the app version code.
    public static DimensionSet createDimensionSet() {
        // "AppVersionCode" is always the first dimension, so every registration above carries it
        // in addition to its own dimensions.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("AppVersionCode");
        return dimensionSet;
    }

    /**
     * Kept next to createDimensionSet so each register method builds both sets through the
     * helpers.
     */
    public static MeasureSet createMeasureSet() {
        return MeasureSet.create();
    }
}
