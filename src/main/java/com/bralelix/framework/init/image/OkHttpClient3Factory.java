/*
 * Builds one shared OkHttpClient on the first getData call and returns that instance afterwards.
 * The client resolves hosts only through DnsCacheManager, uses the default hostname verifier and a
 * supplied SSL socket factory, has no HTTP cache, and uses a shared connection pool that refresh
 * empties. A network interceptor tracks reuse of each host's multiplexed connection, saves the
 * count to AppConfigCache as a marshalled ReuseObject, and reports it through TrackUtil when the
 * host moves to a new connection. It also numbers requests for SpeedTestReporter and adds the IP
 * and lookup source to NetworkStats request tags.
 */
package com.bralelix.framework.init.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import app.net.ssl.SslSocketFactoryHolder;
import app.image.dns.DnsCacheManager;
import app.image.base.DataSource2;
import app.image.callback.NetworkStats;
import app.cache.AppConfigCache;
import h.d.g.n.network.CountingResponseBody;
import h.d.g.n.network.SpeedTestReporter;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

public class OkHttpClient3Factory implements DataSource2<OkHttpClient> {

    /**
     * Latest reuse record per host in this process; the map is synchronized because the
     * interceptor runs on whichever threads execute calls.
     */
    public Map<String, ReuseObject> reuseObjects = Collections.synchronizedMap(new HashMap<String, ReuseObject>());

    /**
     * Ids start at 1; the same id links SpeedTestReporter's start and failure calls with the
     * CountingResponseBody of one request.
     */
    public final AtomicInteger requestCounter = new AtomicInteger(1);

    public OkHttpClient okHttpClient;

    /**
     * Up to 30 idle connections, each kept for 1 * 60 * 60 * 1000 = 3,600,000 ms, which is one
     * hour.
     */
    public ConnectionPool connectionPool = new ConnectionPool(30, 1 * 60 * 60 * 1000, TimeUnit.MILLISECONDS);


    public static Dns dns = new Dns() {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            // Both this and an empty lookup result raise UnknownHostException, and there is no
            // fallback to the system resolver here.
            if (host == null) {
                throw new UnknownHostException("host == null");
            }
            InetAddress[] addresses = DnsCacheManager.getInstance().getAddresses(host);
            if (addresses == null || addresses.length == 0) {
                throw new UnknownHostException("Unable to resolve host \"" + host + "\"");
            }

            return Arrays.asList(addresses);
        }
    };

    /**
     * Checks again inside the class lock, so threads racing on the first call build only one
     * client.
     */
    @Override
    public OkHttpClient getData() {
        if (okHttpClient == null) {
            synchronized (OkHttpClient3Factory.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // The config flag is read once, at build time; later config changes do not
                    // reach the built client.
                    builder.retryOnConnectionFailure(isRetryOnFailure());
                    builder.addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Connection connection = chain.connection();
                            if (connection != null && connection instanceof RealConnection) {
                                RealConnection realConnection = (RealConnection) connection;
                                // Only multiplexed connections are tracked, and successCount is
                                // read as the connection's reuse count.
                                if (realConnection.isMultiplexed()) {
                                    String host = connection.route().address().url().host();
                                    ReuseObject reuseObject = reuseObjects.get(host);
                                    // First call for this host in this process: store a fresh
                                    // record, then look for one saved by an earlier run.
                                    if (reuseObject == null) {
                                        reuseObjects.put(host, createReuseObject(realConnection));
                                        // Read before anything new is written for this host, so it
                                        // reflects the earlier run.
                                        byte[] bytes = AppConfigCache.getInstance().getBytes("reuse", host);
                                        synchronized ("reuse") {
                                            reuseThreshold = 0;
                                        }
                                        if (bytes != null && bytes.length > 0) {
                                            Parcel parcel = Parcel.obtain();
                                            parcel.unmarshall(bytes, 0, bytes.length);
                                            // Rewinds after unmarshall; without this the
                                            // constructor would read past the data.
                                            parcel.setDataPosition(0);
                                            ReuseObject reuse = new ReuseObject(parcel);
                                            parcel.recycle();
                                            // A saved id that differs from the current connection
                                            // is reported as a finished connection's count;
                                            // reportReuse then deletes the saved entry.
                                            if (reuse.connectionId != realConnection.hashCode()) {
                                                reportReuse(host, reuse.reuseCount, reuse.protocol);
                                            }
                                        }
                                    } else {
                                        // The host is now on a different connection: report the
                                        // old record, reset the threshold and start a new record.
                                        if (realConnection.hashCode() != reuseObject.connectionId) {
                                            reportReuse(host, reuseObject.reuseCount, reuseObject.protocol);
                                            synchronized ("reuse") {
                                                reuseThreshold = 0;
                                            }
                                            reuseObject = createReuseObject(realConnection);
                                            reuseObjects.put(host, reuseObject);
                                        } else {
                                            // Same connection: only the count is refreshed.
                                            synchronized ("reuse") {
                                                reuseObject.reuseCount = realConnection.successCount;
                                            }
                                        }
                                        // The record is saved each time successCount enters a new
                                        // multiple of ten; for example, 10 gives 1 > 0 and saves,
                                        // 15 gives 1 and skips, 20 gives 2 and saves.
                                        int newThreshold = realConnection.successCount / 10;
                                        if (newThreshold > reuseThreshold) {
                                            synchronized ("reuse") {
                                                reuseThreshold = newThreshold;
                                                Logger.info("OkHttpClientFactory", "reuse:" + realConnection.successCount);
                                            }
                                            // Writes in the field order that ReuseObject's Parcel
                                            // constructor reads back.
                                            Parcel parcel = Parcel.obtain();
                                            reuseObject.writeToParcel(parcel, 0);
                                            synchronized ("reuse") {
                                                AppConfigCache.getInstance().put("reuse", host, parcel.marshall());
                                                AppConfigCache.getInstance().flush();
                                            }
                                            parcel.recycle();
                                        }
                                    }
                                    Logger.info("OkHttpClientFactory", Integer.toHexString(connection.hashCode()) + " MultiplexedCount:" + realConnection.successCount);
                                }
                            }
                            // isLookupFallback true is labelled httpdns, false is labelled lookup.
                            String lookUpfrom = DnsCacheManager.getInstance().isLookupFallback() ? "httpdns" : "lookup";
                            Logger.info("OkHttpClientFactory", "use connect by : " + lookUpfrom);
                            Request request = chain.request();
                            NetworkStats networkStats = null;
                            // Only requests tagged with a NetworkStats object get the IP and
                            // lookup headers.
                            if (request.tag() != null && request.tag() instanceof NetworkStats) {
                                networkStats = (NetworkStats) request.tag();
                            }
                            int requestId = requestCounter.getAndIncrement();
                            Response response = null;
                            try {
                                // Start is signalled before proceeding, so every id gets either a
                                // counted body or a failure call.
                                SpeedTestReporter.getInstance().onRequestStart(requestId);
                                response = chain.proceed(chain.request());
                                // Wrapping the body lets CountingResponseBody attribute the bytes
                                // read to the same request id.
                                response = response.newBuilder()
                                        .body(new CountingResponseBody(response.body(), requestId))
                                        .build();
                                return response;
                            } catch (Throwable t) {
                                // Reached if proceed or the body wrap throws; a response already
                                // built has its body closed before the error is rethrown.
                                SpeedTestReporter.getInstance().onRequestFailed(requestId);
                                if (response != null && response.body() != null) {
                                    response.body().close();
                                }
                                throw t;
                            } finally {
                                // Runs on both success and failure, reading the address from the
                                // interceptor's connection.
                                if (networkStats != null) {
                                    networkStats.addRequestHeader("ip", connection.route().socketAddress().getAddress().getHostAddress());
                                    networkStats.addRequestHeader("lookUpfrom", lookUpfrom);
                                }
                            }
                        }
                    });
                    builder.sslSocketFactory(SslSocketFactoryHolder.getInstance().getSocketFactory());
                    // Connect timeout is 10 s and read timeout is 20 s.
                    builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                    builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
                    builder.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // Delegates to the platform default verifier, so the standard hostname
                            // checks apply.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    });
                    builder.dns(dns);
                    // No HTTP response cache is used.
                    builder.cache(null);
                    builder.connectionPool(connectionPool);
                    // Network interceptors run only after a connection exists, so a failed connect
                    // is recorded here instead, using the address that was tried.
                    builder.eventListener(new EventListener() {
                        @Override
                        public void callStart(Call call) {
                            super.callStart(call);
                        }

                        @Override
                        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException e) {
                            NetworkStats networkStats = null;
                            if (call != null) {
                                final Request request = call.request();
                                if (request != null) {
                                    if (request.tag() != null && request.tag() instanceof NetworkStats) {
                                        networkStats = (NetworkStats) request.tag();
                                    }
                                }
                            }
                            // Needs a NetworkStats tag and a resolvable address; otherwise nothing
                            // is recorded.
                            if (networkStats != null && inetSocketAddress != null && inetSocketAddress.getAddress().getHostAddress() != null) {
                                String lookUpfrom = DnsCacheManager.getInstance().isLookupFallback() ? "httpdns" : "lookup";
                                String realIp = inetSocketAddress.getAddress().getHostAddress();
                                if (!TextUtils.isEmpty(realIp)) {
                                    networkStats.addRequestHeader("ip", realIp);
                                    networkStats.addRequestHeader("lookUpfrom", lookUpfrom);
                                }
                            }
                        }
                    });
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Only the exact string true enables retry, and a missing config value defaults to true.
     */
    public final boolean isRetryOnFailure() {
        return "true".equals(OrangeConfig.getInstance().getConfig("painter", "retry_on_failure", "true"));
    }

    /**
     * Closes the pooled idle connections but keeps the client, and reports success
     * unconditionally.
     */
    @Override
    public boolean refresh() {
        connectionPool.evictAll();
        Logger.info("OkHttpClientFactory", "clearConnections");
        return true;
    }

    /**
     * Highest successCount/10 step saved so far. This one field serves all hosts and is reset to 0
     * whenever a host record is created or replaced. Every synchronized block on the string
     * literal reuse shares one monitor, because Java interns string literals.
     */
    public volatile int reuseThreshold;

    public static ReuseObject createReuseObject(RealConnection connection) {
        return buildReuseObject(connection);
    }

    public static ReuseObject buildReuseObject(RealConnection connection) {
        // Protocol strings such as h2, spdy/3.1 and http/1.1 become h2, spdy and other.
        String protocol = connection.protocol().toString();
        if (protocol != null) {
            String lowerCase = protocol.toLowerCase();
            if (lowerCase.contains("h2")) {
                protocol = "h2";
            } else if (lowerCase.contains("spdy")) {
                protocol = "spdy";
            } else {
                protocol = "other";
            }
        }
        // The connection's hashCode serves as the id that the interceptor compares to detect a new
        // connection.
        return new ReuseObject(connection.hashCode(), connection.successCount, protocol);
    }

    public static void reportReuse(String host, int reuseCount, String protocol) {
        // if there is no connection reuse, no report
        if (reuseCount <= 0) {
            return;
        }

        try {
            Map<String, String> data = new HashMap<>();
            data.put("reusecount", "" + reuseCount);
            data.put("host", host);
            data.put("protocol", protocol);
            TrackUtil.trackEvent("IMAGE_PROTOCOL_RESUSE", data);
            Logger.debug("OkHttpClientFactory", data.toString());
            // Removing the saved entry after tracking stops the same count from being reported
            // again on the next run.
            synchronized ("reuse") {
                AppConfigCache.getInstance().remove("reuse", host);
            }
        } catch (Throwable t) {
            // Failures, including from tracking, are logged at debug level and not rethrown, so
            // the interceptor carries on.
            Logger.debug("OkHttpClientFactory", t.getMessage(), t.getMessage());
        }
    }

    /**
     * Parcelable record of one connection's id, reuse count and protocol label. writeToParcel and
     * the Parcel constructor must keep the same field order, because saved bytes are read back
     * through that constructor.
     */
    public static class ReuseObject implements android.os.Parcelable {
        public int connectionId;
        public int reuseCount;
        public String protocol;

        public ReuseObject(int connectionId, int reuseCount, String protocol) {
            this.connectionId = connectionId;
            this.reuseCount = reuseCount;
            this.protocol = protocol;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(connectionId);
            dest.writeInt(reuseCount);
            dest.writeString(protocol);
        }

        public ReuseObject(Parcel parcel) {
            connectionId = parcel.readInt();
            reuseCount = parcel.readInt();
            protocol = parcel.readString();
        }

        /**
         * Standard Parcelable creator delegating to the Parcel constructor.
         */
        public static final Creator<ReuseObject> CREATOR = new Creator<ReuseObject>() {
            @Override
            public ReuseObject createFromParcel(Parcel parcel) {
                return new ReuseObject(parcel);
            }

            @Override
            public ReuseObject[] newArray(int size) {
                return new ReuseObject[size];
            }
        };
    }
}
