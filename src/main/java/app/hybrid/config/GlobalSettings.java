/*
 * Mutable holder of global settings. It has public fields and no behaviour beyond a constructor
 * that seeds defaults, so any code can read or change a value directly.
 */
package app.hybrid.config;

public class GlobalSettings {
    /**
     * Not set by the constructor, so it stays null, as do configUrl, fallbackUrl and lastUpdate.
     */
    public String[] backupUrls;
    public int batchSize;
    public boolean autoUpdate;
    public String cachePath;
    public boolean compressEnabled;
    public String configUrl;
    public String configVersion;
    public double sampleRatio;
    public int sampleCount;
    public boolean zipEnabled;
    public boolean debugMode;
    public boolean monitorEnabled;
    public double compressionRatio;
    public int failCount;
    /**
     * Milliseconds. The default of 432000000 is 432000000 / 86400000 = 5 days, which fits easily
     * in an int.
     */
    public int expireMs;
    public int maxAgeMs;
    public boolean reportEnabled;
    public double loadFactor;
    public int maxSessions;
    public String channel;
    public String sessionId;
    public String storagePath;
    public boolean tlsEnabled;
    public boolean localFirst;
    public boolean prefetchEnabled;
    public int maxConnections;
    public int serverPort;
    public boolean offlineEnabled;
    public int apiLevel;
    public String supportedVersions;
    /**
     * Milliseconds: 300000 ms is 5 minutes.
     */
    public long updateIntervalMs;
    public String fallbackUrl;
    public int errorCount;
    public String signKey;
    public int priority;
    public boolean proxyEnabled;
    public int maxConcurrency;
    public int queueSize;
    public String hostName;
    /**
     * Measured in seconds, while connectTimeoutMs is in milliseconds: the defaults are 30 s and
     * 3000 ms.
     */
    public int timeoutSeconds;
    public boolean secureEnabled;
    public int retryDelay;
    public long lastUpdateTime;
    public String updateMessage;
    public String[] whiteList;
    public int connectTimeoutMs;
    public boolean gzipEnabled;
    public long lastCheckTime;
    public String lastUpdate;
    public boolean strictMode;
    public boolean silentMode;
    public JsonConfig jsonConfig;
    public int threadPoolSize;

    public GlobalSettings() {
        this.configVersion = "0";
        this.sampleRatio = 0.1d;
        this.updateIntervalMs = 300000L;
        this.threadPoolSize = 2;
        this.maxConcurrency = 2;
        this.signKey = null;
        // Starts as an empty array rather than null, so callers can loop over it without a null
        // check.
        this.whiteList = new String[0];
        this.lastUpdateTime = 0L;
        this.lastCheckTime = 0L;
        this.loadFactor = 1.0d;
        this.compressionRatio = 1.0d;
        this.zipEnabled = false;
        this.cachePath = "";
        this.storagePath = "";
        this.autoUpdate = true;
        this.prefetchEnabled = true;
        // Built from the text of an empty JSON object.
        this.jsonConfig = new JsonConfig("{}");
        this.monitorEnabled = true;
        this.timeoutSeconds = 30;
        this.connectTimeoutMs = 3000;
        this.expireMs = 432000000;
        this.maxAgeMs = 432000000;
        this.queueSize = 10;
        this.priority = 1;
        this.hostName = "";
        this.updateMessage = "";
        this.debugMode = false;
        this.reportEnabled = true;
        // One comma-separated string, not an array, listed in no sorted order; readers must split
        // and trim it themselves.
        this.supportedVersions = "1.12.11.0, 1.15.15.0, 1.14.13.0, 1.13.12.0";
        this.batchSize = 100;
        this.errorCount = 0;
        this.channel = "";
        this.compressEnabled = false;
        this.secureEnabled = true;
        this.silentMode = false;
        this.sessionId = "";
        this.localFirst = false;
        this.failCount = 0;
        this.apiLevel = 19;
        this.retryDelay = 0;
        this.sampleCount = 0;
        this.serverPort = 8000;
        this.tlsEnabled = false;
        this.proxyEnabled = false;
        this.maxSessions = 3;
        this.gzipEnabled = false;
        this.strictMode = false;
    }
}
