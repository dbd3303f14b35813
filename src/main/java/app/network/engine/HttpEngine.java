/*
 * Runs a NetScene synchronously over one lazily built OkHttpClient and turns the outcome into a
 * NetResponse. doRequest can swap a configured host in the url for request.ip, adds scene and
 * callback headers, builds a form POST or a query-string GET, executes it, and fills in status,
 * headers, body and timing statistics. Each swapped host name is stored under its address in
 * replacedHosts, and the hostname verifier built in getClient reads that map so certificates for
 * the original host still pass. A network interceptor writes the connected address back into the
 * NetRequest carried as the request tag, which the response then reports. Exceptions raised while
 * sending are caught and returned as a NetResponse with a negative engine error code.
 */
package app.network.engine;

import android.os.Build;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;

import app.net.ssl.SslSocketFactoryHolder;
import app.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;

import app.net.config.NetworkConfig;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class HttpEngine extends BaseEngine{
    public static String TAG = "Network.HttpEngine";

    public static HttpEngine instance;

    /**
     * Built once by getClient and reused for every later request; it is public, so other code can
     * replace or clear it.
     */
    public OkHttpClient client;

    // replacement address -> host names it has stood for
    private final ConcurrentHashMap<String, Set<String>> replacedHosts = new ConcurrentHashMap<String, Set<String>>();

    /**
     * Keys are the value of request.ip at replacement time, which is also the host name the TLS
     * layer checks, so the verifier in getClient can look them up. Entries are added but never
     * removed.
     */
    private void rememberReplacedHost(String ip, String host) {
        // putIfAbsent keeps an existing set, so two threads racing here end up sharing one set,
        // and get returns whichever set was stored; the sets are concurrent, so parallel adds are
        // allowed.
        replacedHosts.putIfAbsent(ip, Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
        replacedHosts.get(ip).add(host);
    }

    static {
        MediaType.parse("application/json; charset=utf-8");
    }


    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public NetResponse execute(NetScene scene) {
        // The empty downgrade reason is only copied into statistic.downgradeReason on success.
        return doRequest(scene, "");
    }


    /**
     * The NetRequest is mutated during the call: hostReplaced and hostReplace are written here,
     * and ip is overwritten by the network interceptor with the address actually connected to.
     */
    public NetResponse doRequest(NetScene scene, String originDegradeReason) {

        NetRequest request = scene.getRequest();
        ArrayList<NameValuePair> params = scene.getParams();

        long start = System.currentTimeMillis();

        Request.Builder builder = new Request.Builder();
        String targetUrl = request.url;
        request.hostReplaced = false;
        if (request.hostReplace
                && null != request.ip
                && NetworkConfig.getInstance().isHostReplaceEnabled()) {
            ArrayList<String> hosts = NetworkConfig.getInstance().getReplaceHosts();
            for (String host : hosts) {
                if (request.url.contains(host)) {
                    targetUrl = request.url.replace(host, request.ip);
                    request.hostReplaced = true;
                    rememberReplacedHost(request.ip, host);
                    // For a plain address, the Host header keeps the original name so the server
                    // still sees it; an ip value that itself contains .com is sent as its own
                    // Host.
                    if (request.ip.contains(".com")) {
                        builder.addHeader("Host", request.ip);
                    } else {
                        builder.addHeader("Host", host);
                    }
                    break;
                }
            }
        }

        if (scene.getHeaders() != null) {
            ExtraHeaders headers = scene.getHeaders();
            for (int i = 0; i < headers.size(); i++) {
                builder.addHeader(headers.getName(i), headers.getValue(i));
            }
        }

        // The callback receives this engine and the scene and fills a HeaderBuilder. Null values
        // are skipped and the rest escaped, because OkHttp rejects header values with characters
        // outside printable ASCII.
        if (scene.getHeaderCallback() != null) {
            ExtraHeaders.HeaderBuilder headerBuilder = new ExtraHeaders.HeaderBuilder();
            NetScene.SceneRequest callback = scene.getHeaderCallback();
            callback.buildHeaders(this, scene, headerBuilder);
            ExtraHeaders extraHeaders= headerBuilder.build();
            for(int i = 0; i < extraHeaders.size(); i++){
                if (extraHeaders.getValue(i) != null) {
                    builder.addHeader(extraHeaders.getName(i), escapeUnicode(extraHeaders.getValue(i)));
                }
            }
        }

        // The NetRequest travels as the OkHttp tag so the network interceptor in getClient can
        // write the connected address into it.
        builder.tag(request);
        Response response = null;

        try {
            if (scene.getMethod() == Method.POST) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                // A null params list gives an empty form body.
                if (params != null) {
                    for (NameValuePair nameValuePair : params) {
                        formBodyBuilder.add(nameValuePair.getName(), nameValuePair.getValue());
                    }
                }
                FormBody formBody = formBodyBuilder.build();
                // If url() rejects targetUrl, the builder has no url, so build() below throws
                // IllegalStateException, which the generic catch returns as -20002; the GET branch
                // behaves the same way.
                try{

                    builder.url(targetUrl);
                    builder.post(formBody);
                    builder.header("Content-Type", "application/json");
                }catch (IllegalArgumentException ie){
                    Logger.error(TAG, ie);
                }
            } else {
                // Every pair is followed by "&", so the url always ends in "&". Example: "/x" with
                // a=1,b=2 gives "/x?a=1&b=2&". Names and values are URL-encoded as UTF-8.
                if (params != null) {
                    StringBuilder sb = new StringBuilder(targetUrl);
                    // A url that already has a query gets & unless it ends in one. Example:
                    // "/x?k=v" with a=1 gives "/x?k=v&a=1&".
                    if (targetUrl.contains("?")) {
                        if (!targetUrl.endsWith("&")) {
                            sb.append("&");
                        }
                    } else {
                        sb.append("?");
                    }
                    for (NameValuePair nameValuePair : params) {
                        // String.valueOf turns a null name or value into the text null before
                        // encoding.
                        sb.append(URLEncoder.encode(String.valueOf(nameValuePair.getName()), "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(String.valueOf(nameValuePair.getValue()), "UTF-8"));
                        sb.append("&");
                    }
                    targetUrl = sb.toString();
                }
                try{
                    builder.url(targetUrl);
                    builder.get();
                }catch (IllegalArgumentException ie){
                    Logger.error(TAG, ie);
                }

            }
            Request req = builder.build();
            // Cleared once the request is built, so a later doRequest with the same NetRequest
            // does not replace the host again; hostReplaced still describes this call.
            request.hostReplace = false;
            OkHttpClient client = getClient();

            // 同步调用
            response = client.newCall(req).execute();

            // The reported host is request.ip when replaced, otherwise the host of
            // request.targetUrl. Both the success and the status-error branches continue from this
            // response.
            NetResponse netResponse = new NetResponse(1, request.hostReplaced ? request.ip : request.targetUrl.getHost(), response.code(), 0);

            // The encoded request string is logged and stored on the scene only after the call
            // returns.
            String request2String = RequestEncoder.encode(scene.getMethod(), request, params);
            scene.setRequestUrl(request2String);
            Logger.trace(TAG, request2String);

            // These are the headers set on req, not the extra headers OkHttp adds while sending.
            Headers headers = req.headers();
            if (headers != null) {
                Logger.verbose(TAG, "Headers begin:=====================");
                Logger.trace(TAG, headers.toString());
                Logger.verbose(TAG, "Headers end:=====================");
            }

            if (response.isSuccessful()) {
                Logger.verbose(TAG, request.api + " response as below: ");
                Logger.verbose(TAG, "response protocol:" + response.protocol());
                // Statistics are filled only for successful responses. apiTime counts from the
                // start of doRequest, so header building and the network call are both included.
                netResponse.statistic = new NetStatisticData();
                netResponse.statistic.apiTime = System.currentTimeMillis() - start;
                netResponse.statistic.api = request.getApi("0");
                netResponse.statistic.downgradeReason = originDegradeReason;
                netResponse.statistic.protocol = response.protocol().toString();
                netResponse.statistic.engineMode = GdmEngineMode.HttpEngine;

                response.message();
                //收集Response Header
                netResponse.headers = response.headers().toMultimap().toString();
                // contentLength is -1 when the server sent no length.
                netResponse.statistic.recvSize = response.body().contentLength();
                // By now request.ip holds the address the network interceptor recorded for this
                // connection.
                netResponse.ip = request.ip;

                // A discarded body is still read in full, which drains it before closing; body
                // stays null.
                if (scene.shouldDiscardBody()) {
                    response.body().bytes();
                } else {
                    String responseBody = response.body().string();
                    netResponse.body = responseBody;
                }
            } else {
                // A status outside 200 to 299 leaves body unset and keeps the status line in
                // errorMsg; statistic is not set here.
                Logger.debug(TAG, "Server status Error==" + response.toString());
                response.message();
                netResponse.errorMsg = response.toString();
            }

            // string() and bytes() already close the body, and closing again has no further
            // effect; the status-error branch relies on this line.
            response.body().close();

            return netResponse;
        } catch (IOException e) {
            Logger.debug(TAG, "Server IO Error==" + e.toString());
            if (response != null && response.body() != null) {
                response.body().close();
            }

            // Mapping: SSL handshake failure gives -19999, refused connection -20000, socket
            // timeout -19998, and any other IOException -20001.
            int engineErrorCode = -20001;
            if (e instanceof SSLHandshakeException) {
                engineErrorCode = -19999;
            } else if (e instanceof ConnectException) {
                engineErrorCode = -20000;
            } else if (e instanceof SocketTimeoutException) {
                engineErrorCode = -19998;
            }

            NetResponse response2 = new NetResponse(1, request.hostReplaced ? request.ip : request.targetUrl.getHost(), 0, engineErrorCode);
            response2.errorMsg = e.toString();
            return response2;

        } catch (Exception others) {
            Logger.warning(TAG, "Engine other error: ", others);
            // request.targetUrl may be null here, so the raw url is the fallback host.
            String ip = request.hostReplaced ? request.ip : (request.targetUrl != null ? request.targetUrl.getHost() : request.url);
            NetResponse response2 = new NetResponse(1, ip, 0, -20002);
            response2.errorMsg = others.toString();
            return response2;
        }
    }

    public static String escapeUnicode(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }

        StringBuffer b = new StringBuffer();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char c = input.charAt(i);

            // printable ASCII is kept, every other char is written as a four-digit unicode escape
            if (c > 0x1f && c < 0x7f) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        return b.toString();
    }

    // gzip-compresses request bodies that are not encoded yet
    public final class GzipInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests with no body, or that already name a Content-Encoding, pass through
            // untouched; otherwise the same method is sent again with a gzip body. Added only when
            // the config enables gzip.
            if (originalRequest.body() == null
                    || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            Request.Builder compressedBuilder = originalRequest.newBuilder();
            compressedBuilder.header("Content-Encoding", "gzip");
            compressedBuilder.method(originalRequest.method(), gzip(originalRequest.body()));
            Request compressedRequest = compressedBuilder.build();
            return chain.proceed(compressedRequest);
        }

        /**
         * Wraps body so its bytes pass through a GzipSink while OkHttp writes the request; the
         * content type is kept.
         */
        public final RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // A length of -1 makes OkHttp send the body with chunked transfer encoding.
                    return -1L; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing finishes the gzip stream and writes its trailer; without it the
                    // server would receive a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }

    /**
     * The fast path returns the cached client without locking. NetworkConfig is read only when the
     * client is built, so later config changes reach only a client built after client is cleared.
     */
    public final OkHttpClient getClient() {
        if (client != null) {
            return client;
        }

        synchronized (this) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if (NetworkConfig.getInstance().isCustomSslEnabled()) {
                SslSocketFactoryHolder socketFactoryHolder = SslSocketFactoryHolder.getInstance();
                builder.sslSocketFactory(socketFactoryHolder.getSocketFactory());
            }

            if (NetworkConfig.getInstance().isHttp11Only()) {
                builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            }

            // Below API 21, a spec allowing TLS 1.0 to 1.2 with the configured cipher suites is
            // used, plus cleartext for plain http; newer devices keep OkHttp's default specs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectionSpec.Builder conSpecBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                conSpecBuilder.tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2);
                conSpecBuilder.cipherSuites(NetworkConfig.getInstance().getCipherSuites());
                builder.connectionSpecs(Arrays.asList(conSpecBuilder.build(), ConnectionSpec.CLEARTEXT));
            }

            if (NetworkConfig.getInstance().isGzipEnabled()) {
                builder.addInterceptor(new GzipInterceptor());
            }

            // Both timeouts come from NetworkConfig in milliseconds.
            builder.connectTimeout(NetworkConfig.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS);
            builder.readTimeout(NetworkConfig.getInstance().getReadTimeout(), TimeUnit.MILLISECONDS);

            // A certificate that fails for the connected name is still accepted if it matches a
            // replace host that this engine swapped for that name. This lets ip-replaced requests
            // pass verification.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    if (defaultVerifier.verify(hostname, session)) {
                        return true;
                    }
                    // a replaced ip host is checked against the host names it stands for
                    if (NetworkConfig.getInstance().isHostReplaceEnabled()) {
                        // hostname is the host of the url actually requested, which for a replaced
                        // request is the ip string used as the key in rememberReplacedHost.
                        // Replacement must still be enabled when the certificate is checked, not
                        // only when the request was built.
                        Set<String> hosts = replacedHosts.get(hostname);
                        if (hosts != null) {
                            for (String host : hosts) {
                                if (host != null && defaultVerifier.verify(host, session)) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            // records the address actually connected to on the request tag
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    okhttp3.Connection connection = chain.connection();
                    Object tagObj = request.tag();
                    // Only requests tagged by doRequest are updated. This interceptor runs once
                    // per network attempt, so after redirects or retries the last attempt's
                    // address remains in ip.
                    if (tagObj != null && tagObj instanceof NetRequest) {
                        NetRequest r = (NetRequest) tagObj;
                        r.ip = connection.route().socketAddress().getAddress().getHostAddress();
                    }

                    return chain.proceed(request);
                }
            });


            client = builder.build();

            return client;
        }
    }

}
