/*
 * Abstract base for proxied requests that holds the call's id, operation type, raw body, content
 * type and gzip flag; the Method argument is accepted but not kept.
 */
package app.network.request2;

import java.lang.reflect.Method;

public abstract class BaseRequest implements ProxyHandler {
    public int id;

    public String operationType;

    public byte[] body;

    public String contentType;

    public boolean gzip;

    public BaseRequest(Method method, int i, String operateType, byte[] body, String contentType, boolean gzip) {
        this.id = i;
        this.operationType = operateType;
        this.body = body;
        this.contentType = contentType;
        this.gzip = gzip;
    }
}
