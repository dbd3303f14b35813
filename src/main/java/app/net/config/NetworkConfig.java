/*
 * Holds network engine settings as public mutable fields with defaults, shared through one static
 * instance that the HTTP engines read via getInstance. The getters return the live fields, so the
 * host set, host list and cipher array handed out are the very objects stored here, and changes
 * made through them reach every reader. Only the setters for forceHttps and debugEnabled return
 * the instance for chaining; the others return nothing.
 */
package app.net.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NetworkConfig {
    /**
     * Timeouts are plain ints whose unit is not stated here; the defaults are connect 2000, read
     * 8000 and request 15000.
     */
    public int connectTimeout = 2000;
    public int readTimeout = 8000;
    public int requestTimeout = 15000;
    public boolean debugEnabled = false;
    public boolean retryEnabled = true;
    public boolean sslVerify = true;
    public boolean forceHttps = false;
    public boolean gzipEnabled = true;
    public Set<String> whitelistHosts = new HashSet<String>();
    /**
     * Holds a single suite by default; getCipherSuites hands out this same array, so writing into
     * it changes the configuration for all readers.
     */
    public String[] cipherSuites = new String[] { "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA" };

    /**
     * Seeds the host set with two entries on every construction, so the shared instance gets them
     * when the class is initialized.
     */
    public NetworkConfig()
    {
        this.whitelistHosts.add("gateway.vendor.example");
        this.whitelistHosts.add("shop.vendor.example");
    }
    
    /**
     * Returns the <code>connectTimeout</code> property.
     */
    public int getConnectTimeout()
    {
        return this.connectTimeout;
    }

    /**
     * Returns the <code>cipherSuites</code> property.
     */
    public String[] getCipherSuites()
    {
        return this.cipherSuites;
    }

    /**
     * Returns the <code>gzipEnabled</code> property.
     */
    public boolean isGzipEnabled()
    {
        return this.gzipEnabled;
    }

    /**
     * Returns the <code>readTimeout</code> property.
     */
    public int getReadTimeout()
    {
        return this.readTimeout;
    }

    /**
     * Returns the <code>requestTimeout</code> property.
     */
    public int getRequestTimeout()
    {
        return this.requestTimeout;
    }

    /**
     * Returns the <code>retryEnabled</code> property.
     */
    public boolean isRetryEnabled()
    {
        return this.retryEnabled;
    }

    /**
     * Returns the <code>debugEnabled</code> property.
     */
    public boolean isDebugEnabled()
    {
        return this.debugEnabled;
    }

    /**
     * Returns the <code>forceHttps</code> property.
     */
    public boolean isForceHttps()
    {
        return this.forceHttps;
    }

    /**
     * Returns the <code>whitelistHosts</code> property.
     */
    public Set<String> getWhitelistHosts()
    {
        // Returns the backing set rather than a copy; adding or removing through it edits this
        // configuration directly.
        return this.whitelistHosts;
    }

    /**
     * Returns the <code>sslVerify</code> property.
     */
    public boolean isSslVerify()
    {
        return this.sslVerify;
    }

    /**
     * Set the <code>forceHttps</code> property.
     */
    public NetworkConfig setForceHttps(boolean alive)
    {
        // Returning this lets calls chain, as in
        // getInstance().setForceHttps(true).setDebugEnabled(true).
        this.forceHttps = alive;
        return this;
    }

    /**
     * Set the <code>debugEnabled</code> property.
     */
    public NetworkConfig setDebugEnabled(boolean enabled)
    {
        this.debugEnabled = enabled;
        return this;
    }

    /**
     * Returns nothing, unlike the two setters above, so it cannot be used in a chain.
     */
    public void setSslVerify(boolean enable)
    {
        this.sslVerify = enable;
    }

    /**
     * Created during class initialization; instance field initializers run in textual order when
     * the constructor runs, so this instance also gets the defaults of the fields declared below.
     */
    public static final NetworkConfig INSTANCE = new NetworkConfig();
    public boolean enabled = true;
    public boolean hostReplaceEnabled = true;
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    public ArrayList<String> replaceHosts = new ArrayList<String>();
    public boolean customSslEnabled = false;
    public boolean http11Only = false;
    /**
     * Held as a long, unlike the int timeouts above.
     */
    public long sessionTimeout = 5000L;

    /** The engine settings the app's HTTP engines read. */
    public static NetworkConfig getInstance() {
        // Always the same object, so every caller shares one set of settings.
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHostReplaceEnabled() {
        return hostReplaceEnabled;
    }

    public ArrayList<String> getReplaceHosts() {
        return replaceHosts;
    }

    public boolean isCustomSslEnabled() {
        return customSslEnabled;
    }

    public boolean isHttp11Only() {
        return http11Only;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }
}
