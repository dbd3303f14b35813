// Stand-in of the app's own server (which can't be had). The mtop SDK stand-in hands each request
// to dispatch() in process; the cosmos path reaches it over HTTP on a loopback port (start()), whose
// address the app is given through its environment config. Each API name is answered by an
// ApiAnswer registered by a family class server.api.<Part>Answers (see PARTS); unknown names fail
// as the real gateways do.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStandIn {
    /** Families looked up by name: server.api.<Part>Answers. A part adds its file; nothing else changes. */
    static final String[] PARTS = {"Net", "Start", "Core", "Account", "Address", "Cart", "Detail", "Floor",
            "Image", "Muise", "Order", "Payment", "PaymentSdk", "Search", "Searchframe", "Services", "Share",
            "Ui", "Web", "Wishlist"};

    /** Plain-file answerers looked up by name: server.<Name> with static boolean serve(HttpExchange). */
    static final String[] FILES = {"ImageFiles", "TemplateFiles", "PaymentSceneFiles", "PaymentSdkFiles"};

    private static ServerStandIn instance;

    private final Map<String, ApiAnswer> answers = new ConcurrentHashMap<>();
    /** APIs the server answers for guests too, though their calls carry a session when there is one. */
    private final java.util.Set<String> guestApis = ConcurrentHashMap.newKeySet();
    private final List<ApiRequest> received = Collections.synchronizedList(new ArrayList<>());
    public final ServerData data = new ServerData();
    private HttpServer http;

    /** Registers answers by API name ("mtop.fx.carts.render"), optionally per version ("name@2.0"). */
    public class Registry {
        public Registry on(String api, ApiAnswer answer) {
            answers.put(api, answer);
            return this;
        }

        /** Marks APIs that answer guests (the gateway stand-in lets their session-carrying calls through). */
        public Registry guests(String... apis) {
            guestApis.addAll(java.util.Arrays.asList(apis));
            return this;
        }
    }

    public boolean answersGuests(String api) {
        return guestApis.contains(api);
    }

    public static synchronized ServerStandIn get() {
        if (instance == null) {
            instance = new ServerStandIn();
        }
        return instance;
    }

    private ServerStandIn() {
        Registry registry = new Registry();
        for (String part : PARTS) {
            try {
                Class<?> c = Class.forName("server.api." + part + "Answers");
                ((ApiFamily) c.getDeclaredConstructor().newInstance()).register(registry);
            } catch (ClassNotFoundException ignored) {
                // that part has no answers yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Requests received so far, oldest first. */
    public List<ApiRequest> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static final class Result {
        public final boolean found;
        public final Object data;
        public final String errorCode;
        public final String errorMsg;

        Result(boolean found, Object data, String errorCode, String errorMsg) {
            this.found = found;
            this.data = data;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public boolean ok() {
            return found && errorCode == null;
        }
    }

    public Result dispatch(ApiRequest request) {
        received.add(request);
        return answer(request);
    }

    /** Answers a request without recording it (an answer that asks another of the server's answers). */
    public Result answer(ApiRequest request) {
        ApiAnswer answer = answers.get(request.api + "@" + request.version);
        if (answer == null) {
            answer = answers.get(request.api);
        }
        if (answer == null) {
            return new Result(false, null, "FAIL_SYS_API_NOT_FOUNDED", "API not found: " + request.api);
        }
        try {
            return new Result(true, answer.answer(request, data), null, null);
        } catch (ApiError e) {
            return new Result(true, null, e.code, e.getMessage());
        } catch (RuntimeException e) {
            // an answer that breaks is a server fault, as the gateway reports it
            return new Result(true, null, "FAIL_SYS_SERVICE_INNER_FAULT", String.valueOf(e));
        }
    }

    /** The mtop envelope: {"api","v","ret":["CODE::msg"],"data":{...}}. */
    public String mtopAnswer(ApiRequest request) {
        Result r = dispatch(request);
        JSONObject out = new JSONObject();
        out.put("api", request.api);
        out.put("v", request.version);
        JSONArray ret = new JSONArray();
        ret.add(r.ok() ? "SUCCESS::调用成功" : r.errorCode + "::" + r.errorMsg);
        out.put("ret", ret);
        out.put("data", r.ok() && r.data != null ? JSON.toJSON(r.data) : new JSONObject());
        return out.toJSONString();
    }

    /** The cosmos envelope: {"head":{"code","message","serverErrorCode","serverTime"},"body":...}. */
    public String cosmosAnswer(ApiRequest request) {
        Result r = dispatch(request);
        JSONObject head = new JSONObject();
        head.put("code", r.ok() ? "200" : "500");
        head.put("message", r.ok() ? "" : r.errorMsg);
        if (!r.ok()) {
            head.put("serverErrorCode", r.errorCode);
        }
        head.put("serverTime", String.valueOf(System.currentTimeMillis()));
        JSONObject out = new JSONObject();
        out.put("head", head);
        out.put("body", r.ok() && r.data != null ? JSON.toJSON(r.data) : new JSONObject());
        return out.toJSONString();
    }

    /** Starts the HTTP side on a free loopback port (once) and returns its base URL. */
    public synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/", this::serve);
            http.start();
        }
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The stand-in's base URL ("http://127.0.0.1:port"), or null while the HTTP side is not started. */
    public synchronized String baseUrl() {
        return http == null ? null : "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** An absolute URL on the stand-in for a path of its data (e.g. "/img/p1001.jpg"); the path itself while not started. */
    public String url(String path) {
        String base = baseUrl();
        return base == null || path == null || !path.startsWith("/") ? path : base + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        // plain files (e.g. the images its data names), answered by server.<Name>Files classes when present
        for (String files : FILES) {
            try {
                Class<?> c = Class.forName("server." + files);
                if ((Boolean) c.getMethod("serve", HttpExchange.class).invoke(null, ex)) {
                    return;
                }
            } catch (ClassNotFoundException ignored) {
                // no such files yet
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), String.join(",", h.getValue()));
        }
        byte[] body = readAll("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))
                ? new java.util.zip.GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = headers.getOrDefault("Content-Type", "");
        ApiRequest request;
        String[] path = ex.getRequestURI().getPath().split("/");
        if (type.startsWith("multipart/")) {
            // an upload: the api is the last path segment (e.g. /fileupload/mupload -> "mupload")
            Multipart.parse(type, body, params);
            request = new ApiRequest(path.length > 0 ? path[path.length - 1] : "", "", ex.getRequestMethod(), params, headers);
        } else {
            // form fields (sent with a JSON content type by the app's HTTP engine)
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            } else {
                parseForm(text, params);
            }
            // /openapi|mockapi/param2/<version>/<namespace>/<apiName>/<apiKey>
            String api = path.length > 5 ? path[5] : ex.getRequestURI().getPath();
            String version = path.length > 3 ? path[3] : "";
            request = new ApiRequest(api, version, ex.getRequestMethod(), params, headers);
        }
        Result found = answers.containsKey(request.api) || answers.containsKey(request.api + "@" + request.version)
                ? null : new Result(false, null, null, null);
        byte[] out;
        int status;
        if (found != null) {
            received.add(request);
            status = 404;
            out = ("no answer for " + request.api).getBytes(StandardCharsets.UTF_8);
        } else if (type.startsWith("multipart/")) {
            // uploads answer their data object itself, without the cosmos envelope
            Result r = dispatch(request);
            status = r.ok() ? 200 : 500;
            out = (r.ok() ? JSON.toJSONString(r.data) : r.errorCode + ": " + r.errorMsg).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            out = cosmosAnswer(request).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }
}
