// Stand-in for the mtop SDK's mtopsdk.mtop.intf.MtopBuilder (outside SDK): one call's options; the
// call is answered by the server stand-in (server.ServerStandIn) in process. A call that needs a
// session while nobody is signed in fails with FAIL_SYS_SESSION_EXPIRED, as the gateway does, unless
// the server stand-in answers that API for guests (ServerStandIn.answersGuests).
package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import mtopsdk.mtop.common.MtopCallback$MtopFinishListener;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import server.ApiRequest;
import server.ServerStandIn;

public class MtopBuilder {
    /** Network options of the call. */
    public static class MtopNetworkProp {
        public boolean useCache;
        public MethodEnum method = MethodEnum.GET;
        public String customDomain;
        public String reqBizExt;
        public int connTimeout;
        public int socketTimeout;
        public int retryTimes;
        public final Map<String, String> requestHeaders = new HashMap<>();
        public final Map<String, String> queryParameterMap = new LinkedHashMap<>();
    }

    public final MtopNetworkProp mtopProp = new MtopNetworkProp();
    final Mtop mtop;
    final MtopRequest request;
    final String ttid;
    private Object listener;

    MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            mtopProp.requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        mtopProp.method = method;
        return this;
    }

    public MtopBuilder useCache() {
        mtopProp.useCache = true;
        return this;
    }

    public MtopBuilder setCustomDomain(String domain) {
        mtopProp.customDomain = domain;
        return this;
    }

    public MtopBuilder setReqBizExt(String ext) {
        mtopProp.reqBizExt = ext;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int ms) {
        mtopProp.connTimeout = ms;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int ms) {
        mtopProp.socketTimeout = ms;
        return this;
    }

    public MtopBuilder retryTime(int times) {
        mtopProp.retryTimes = times;
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        mtopProp.queryParameterMap.put(key, value);
        return this;
    }

    public MtopBuilder addListener(Object listener) {
        this.listener = listener;
        return this;
    }

    public m.c.a.a_2 createMtopContext(Object listener) {
        m.c.a.a_2 context = new m.c.a.a_2();
        context.a_14 = mtop;
        context.a_11 = request;
        context.listener = listener;
        return context;
    }

    public MtopResponse syncRequest() {
        long start = System.currentTimeMillis();
        MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), null, null);
        if (request.isNeedSession() && !mtop.hasSession() && !ServerStandIn.get().answersGuests(request.getApiName())) {
            response.setRetCode("FAIL_SYS_SESSION_EXPIRED");
            response.setRetMsg("Session expired");
            response.setResponseCode(200);
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            JSONObject data = JSON.parseObject(request.getData() == null || request.getData().isEmpty() ? "{}" : request.getData());
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object v = e.getValue();
                params.put(e.getKey(), v == null ? null : v instanceof JSON ? ((JSON) v).toJSONString() : String.valueOf(v));
            }
            params.putAll(mtopProp.queryParameterMap);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(mtopProp.requestHeaders);
            if (mtop.i() != null) {
                headers.put("x-uid", mtop.i());
            }
            if (mtopProp.reqBizExt != null) {
                headers.put("x-reqbiz-ext", mtopProp.reqBizExt);
            }
            String answer = ServerStandIn.get().mtopAnswer(new ApiRequest(request.getApiName(), request.getVersion(),
                    mtopProp.method.name(), params, headers));
            response.setBytedata(answer.getBytes(StandardCharsets.UTF_8));
            response.setResponseCode(200);
            response.parseJsonByte();
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, List<String>> fields = new HashMap<>();
        fields.put("Date", new ArrayList<>(Collections.singletonList(date.format(new Date()))));
        // the gateway reports the server's time for the call (ms), as the response parser reads
        fields.put("s-rt", new ArrayList<>(Collections.singletonList(String.valueOf(System.currentTimeMillis() - start))));
        response.setHeaderFields(fields);
        MtopStatistics stat = new MtopStatistics();
        stat.c_5 = mtopProp.customDomain != null ? mtopProp.customDomain : String.valueOf(mtop.e().a_24.a(mtop.e().a_14));
        stat.finished(start, System.currentTimeMillis());
        response.setMtopStat(stat);
        return response;
    }

    /** Answers on a background thread, then calls the listener (finish). */
    public MtopBuilder asyncRequest() {
        final Object target = listener;
        Thread t = new Thread(() -> {
            MtopResponse response = syncRequest();
            if (target instanceof MtopCallback$MtopFinishListener) {
                ((MtopCallback$MtopFinishListener) target).onFinished(new MtopFinishEvent(response), null);
            }
        }, "mtop-stand-in");
        t.setDaemon(true);
        t.start();
        return this;
    }

}
