package app.network.engine;

import java.io.ByteArrayOutputStream;

/**
 * What an engine (HTTP, tnet, mtop) brings back for one request: status, body, error and
 * statistics. Engine type flags: 1 http, 2 tnet, 8 mtop.
 */
public class NetResponse {
    public int engineType;
    public String host;
    public String ip;
    /** HTTP (or mapped mtop) status; 0 when no answer came. */
    public int statusCode;
    /** Engine error code; 0 when the transport worked. */
    public int errorCode;
    public String errorMsg;
    public String body;
    public String headers;
    public String requestUrl;
    /** The SDK's own answer object (the MtopResponse on the mtop path). */
    public Object result;
    public NetStatisticData statistic;
    public ByteArrayOutputStream bodyStream;

    public NetResponse(int engineType, String host) {
        this.engineType = engineType;
        this.host = host;
    }

    public NetResponse(int engineType, String host, int statusCode, int errorCode) {
        this(engineType, host);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        // Only 2xx with no engine error counts, so a 304, or a 200 carrying an errorCode, is not
        // success.
        return errorCode == 0 && statusCode >= 200 && statusCode < 300;
    }

    public boolean hasServerStatus() {
        // A non-zero status can still be an error, e.g. 500.
        return statusCode != 0;
    }

    /**
     * Transport failure only; a 404 with errorCode 0 does not count.
     */
    public boolean isRequestFailure() {
        return errorCode != 0;
    }
}
