package app.network.engine;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import java.util.ArrayList;

/**
 * One engine request ready to send: where (NetRequest), how (method, engine type 0 tnet / 1 http),
 * its parameters, fixed headers, and a callback that adds per-attempt headers.
 */
public class NetScene {
    /** Adds headers for one send attempt on the given engine. */
    public interface SceneRequest {
        void buildHeaders(BaseEngine engine, NetScene scene, ExtraHeaders.HeaderBuilder headers);
    }

    private final NetRequest request;
    private final ArrayList<NameValuePair> params;
    private final ExtraHeaders headers;
    private final SceneRequest headerCallback;
    private final Method method;
    private final int engineType;
    /**
     * Set while sending, unlike the fields above, which are fixed at build.
     */
    private String reqId;
    private String requestUrl;
    private String cacheKey;
    private boolean discardBody;

    NetScene(Builder b) {
        request = b.request;
        // Params are copied, so later builder changes don't reach this scene. The NetRequest is
        // the builder's own instance, shared by every scene it builds.
        params = new ArrayList<>(b.params);
        headers = b.extraHeaders;
        headerCallback = b.sceneRequest;
        method = b.method;
        engineType = b.engineType;
        cacheKey = b.cacheKey;
    }

    public NetRequest getRequest() {
        return request;
    }

    public ArrayList<NameValuePair> getParams() {
        return params;
    }

    public ExtraHeaders getHeaders() {
        return headers;
    }

    public SceneRequest getHeaderCallback() {
        return headerCallback;
    }

    public Method getMethod() {
        return method;
    }

    public int getEngineType() {
        return engineType;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean shouldDiscardBody() {
        return discardBody;
    }

    public void setDiscardBody(boolean discardBody) {
        this.discardBody = discardBody;
    }

    public static class Builder {
        /**
         * One NetRequest per builder, so setUrl and buildRequest change the object every built
         * scene holds.
         */
        private final NetRequest request = new NetRequest();
        private final ArrayList<NameValuePair> params = new ArrayList<>();
        private ExtraHeaders extraHeaders;
        private SceneRequest sceneRequest;
        /**
         * Defaults are GET and engine type 1 (http).
         */
        private Method method = Method.GET;
        private int engineType = 1;
        private String cacheKey;

        public Builder setUrl(String url) {
            request.setUrl(url);
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        /** Adds a request parameter (sent as a form field or query pair). */
        public Builder addHeader(String name, String value) {
            params.add(new NameValuePair(name, value));
            return this;
        }

        /**
         * Returns the live list, so changes made before buildScene go into the scene.
         */
        public ArrayList<NameValuePair> getHeaders() {
            return params;
        }

        public Builder setExtraHeaders(ExtraHeaders.HeaderBuilder headers) {
            // Builds the headers now, so adds to the HeaderBuilder after this call are not seen. A
            // null argument clears them.
            this.extraHeaders = headers == null ? null : headers.build();
            return this;
        }

        public Builder setSceneRequest(SceneRequest sceneRequest) {
            this.sceneRequest = sceneRequest;
            return this;
        }

        public Builder setEngineType(int engineType) {
            this.engineType = engineType;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        /**
         * The request the built scenes will carry. DNS dispatch is on when the dispatcher knows
         * addresses for its host.
         */
        public NetRequest buildRequest() {
            // Reads request.host, so setUrl must come first.
            request.dnsEnabled = com.alibaba.aliexpress.gundam.ocean.GdmDnsDispatcher.getInstance()
                    .getPriorityItems(request.host) != null;
            // Host replacement follows DNS dispatch and is on only when the dispatcher has
            // addresses.
            request.hostReplace = request.dnsEnabled;
            return request;
        }

        public NetScene buildScene() {
            return new NetScene(this);
        }
    }
}
