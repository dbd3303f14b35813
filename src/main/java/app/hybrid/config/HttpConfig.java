/*
 * Holds HTTP request settings plus a nested ConnectionOptions with its own defaults. AppConfig and
 * InitParams each keep one of both types.
 */
package app.hybrid.config;

public class HttpConfig {
    public String host;
    public String path;
    /**
     * Boxed types, so this field and priority can be null, which the no-argument constructor sets
     * explicitly.
     */
    public Boolean compressed;
    public boolean keepAlive;
    public int maxConnections;
    public Integer priority;
    public String proxy;
    public int retryCount;

    public static class ConnectionOptions {
        public boolean enableCache = true;
        public boolean enableLogging = true;
        public int maxSize = 100;
        public int timeoutSeconds = 30;
        public int maxRetries = 10;
        public int threadCount = 1;
        public int batchSize = 100;
        public double sampleRate = 0.01d;
    }

    public HttpConfig() {
        this.host = "";
        this.path = "";
        this.keepAlive = false;
        this.retryCount = 0;
        this.maxConnections = 0;
        this.priority = null;
        this.proxy = null;
        this.compressed = null;
    }

    /**
     * Sets only host and path; every other field keeps the Java default of false, 0 or null,
     * matching the no-argument constructor.
     */
    public HttpConfig(String host, String path) {
        this.host = host;
        this.path = path;
    }
}
