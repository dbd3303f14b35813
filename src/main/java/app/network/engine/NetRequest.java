package app.network.engine;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where an engine request goes: the url, its host, and the address to use instead of the host
 * when DNS dispatch picked one.
 */
public class NetRequest {
    public String url;
    public URL targetUrl;
    public String host;
    public String ip;
    public String api;
    public boolean useIp;
    public boolean hostReplace;
    public boolean hostReplaced;
    public boolean accsEnabled;
    public boolean dnsEnabled;

    /**
     * A malformed url keeps url but clears targetUrl and host, so getApi falls back.
     */
    public void setUrl(String url) {
        this.url = url;
        try {
            this.targetUrl = new URL(url);
            this.host = targetUrl.getHost();
        } catch (MalformedURLException e) {
            this.targetUrl = null;
            this.host = null;
        }
    }

    /** The api name taken from the url path (the segment before the api key), or the fallback. */
    public String getApi(String fallback) {
        if (api != null) {
            return api;
        }
        if (targetUrl == null) {
            return fallback;
        }
        // Path /gw/mtop.user.get/1.0 splits to ["", "gw", "mtop.user.get", "1.0"], giving
        // mtop.user.get. A trailing slash changes nothing because split drops trailing empties.
        String[] parts = targetUrl.getPath().split("/");
        return parts.length >= 2 ? parts[parts.length - 2] : fallback;
    }
}
