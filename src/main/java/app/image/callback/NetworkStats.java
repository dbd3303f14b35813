/*
 * Mutable record of one network fetch: request details, response headers and timing, filled in
 * field by field through public fields. Extra request headers build up through addRequestHeader,
 * and toString prints a subset for logging.
 */
package app.image.callback;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkStats {
    public String ip;
    public boolean fromCache = false;
    public String url = null;
    public String protocol = null;
    public String method = null;
    public Map<String, List<String>> responseHeaders = null;
    public List<Pair<String, String>> extraHeaders = null;
    public long sentTimeStamp = 0;
    public long connectTimeStamp = 0;
    public long startTimeStamp = 0;
    public long firstByteTimeStamp = 0;
    public long finishTimeStamp = 0;
    public String remoteHost = null;
    public int statusCode;
    /**
     * Defaults to -1 rather than 0, unlike the timestamps, and stays -1 until something assigns
     * it.
     */
    public int retryCount = -1;

    public void addRequestHeader(String name, String value) {
        // The list is created on first use, so extraHeaders stays null until a header is added;
        // duplicate names are kept in insertion order.
        if (this.extraHeaders == null) {
            this.extraHeaders = new ArrayList();
        }
        this.extraHeaders.add(new Pair<>(name, value));
    }

    public List<Pair<String, String>> getExtraHeaders() {
        return this.extraHeaders;
    }

    public void setExtraHeaders(List<Pair<String, String>> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    @Override
    public String toString() {
        // Only url, protocol, response headers and three of the timestamps are printed; a null
        // header map prints as a single space.
        return "url:" + this.url + " \nprotocol:" + this.protocol + "\nresponseHeaders:" + (this.responseHeaders != null ? this.responseHeaders.toString() : " ") + "\nstartTimeStamp:" + this.startTimeStamp + "\nfirstByteTimeStamp:" + this.firstByteTimeStamp + "\nfinishTimeStamp:" + this.finishTimeStamp;
    }
}
