/*
 * Sends a NetScene through a session obtained from SessionCenter for the request url, then blocks
 * until the session's finish callback fires or five seconds pass. Data chunks accumulate in
 * response.bodyStream, and onFinish records error code, message and transfer sizes before
 * releasing the latch that execute waits on. If no session is obtained the response carries -9998,
 * and on timeout both codes are -9999. Protocol, api and timing are recorded only for a successful
 * response.
 */
package app.network.engine;

import anet.channel.SessionCenter;
import anet.channel.statist.RequestStatistic;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;

import app.net.config.NetworkConfig;
import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TnetEngine extends BaseEngine {

    public static TnetEngine instance;

    public static TnetEngine getInstance() {
        if (instance == null) {
            synchronized (TnetEngine.class) {
                if (instance == null) {
                    instance = new TnetEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public NetResponse execute(final NetScene scene) {
        final NetRequest request = scene.getRequest();
        ArrayList<NameValuePair> params = scene.getParams();

        // The encoded request string is stored on the scene before sending, whereas HttpEngine
        // does this after its call.
        String request2String = RequestEncoder.encode(scene.getMethod(), request, params);
        scene.setRequestUrl(request2String);
        Logger.trace("Network.TnetEngine", request2String);

        final long start = System.currentTimeMillis();
        // Created up front so every exit, including a failed session lookup, returns this object.
        final NetResponse response = new NetResponse(2, request.ip);

        // 获取ACCS的session
        f.a.h_2 s = null;
        try{
            // A lookup exception is kept in errorMsg and leaves s null, which leads to -9998
            // below.
            s = getSession(request.url);
        }catch(Exception e){
            response.errorMsg = e.toString();
        }

        if (s != null) {

            response.statistic = new NetStatisticData();
            response.statistic.engineMode = GdmEngineMode.TNetEngine;

            f.a.w.c_2.b builder = new f.a.w.c_2.b();
            // Only Method.POST is sent as POST; every other method is sent as GET.
            if (scene.getMethod() == Method.POST) {
                builder.P("POST");
            } else {
                builder.P("GET");
            }

            if (params != null) {
                for (NameValuePair nameValuePair : params) {
                    builder.H(nameValuePair.getName(), nameValuePair.getValue());
                }
            }
            builder.Y(request.url);

            // ip replace
            request.hostReplaced = false;
            // Only sets request.hostReplaced for callers; this method does not rewrite
            // request.url.
            if(request.hostReplace && null != request.ip && NetworkConfig.getInstance().isHostReplaceEnabled()) {
                ArrayList<String> hosts = NetworkConfig.getInstance().getReplaceHosts();
                for (String host : hosts) {
                    if (request.url.contains(host)) {
                        request.hostReplaced = true;
                        break;
                    }
                }
            }

            if (scene.getHeaders() != null) {
                ExtraHeaders headers = scene.getHeaders();
                for (int i = 0; i < headers.size(); i++) {
                    builder.G(headers.getName(i), headers.getValue(i));
                }
            }

            if (scene.getHeaderCallback() != null) {
                ExtraHeaders.HeaderBuilder headerBuilder = new ExtraHeaders.HeaderBuilder();
                NetScene.SceneRequest callback = scene.getHeaderCallback();
                // Unlike HttpEngine, callback header values are passed on as given, without
                // escaping or skipping nulls.
                callback.buildHeaders(this, scene, headerBuilder);
                ExtraHeaders extraHeaders= headerBuilder.build();
                for(int i = 0; i < extraHeaders.size(); i++){
                    builder.G(extraHeaders.getName(i), extraHeaders.getValue(i));
                }
            }

            // This thread blocks on the latch until onFinish counts it down.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            f.a.w.c_2 req = builder.I();
            Logger.verbose("Network.TnetEngine","Headers begin:=====================");
            Logger.verbose("Network.TnetEngine",req.f().toString());
            Logger.verbose("Network.TnetEngine","Headers end:=====================");

            // =====同步调用
            s.request(req, new f.a.g_2() {
                @Override
                public void onDataReceive(f.a.o.a_2 chunk, boolean isFinalCallback) {
                    // The stream is created on the first chunk, so a response with no data keeps
                    // bodyStream null and body unset.
                    if (response.bodyStream == null) {
                        response.bodyStream = new ByteArrayOutputStream();
                    }

                    response.bodyStream.write(chunk.c(), 0, chunk.d());
                    response.statistic.tcpSegment++;
                }

                @Override
                public void onFinish(int code, String msg, RequestStatistic statistic) {
                    Logger.verbose("Network.TnetEngine", "onFinish:code:" + code);
                    // onFinish is the only callback that releases the latch; its message replaces
                    // errorMsg and is only error text, not the body.
                    response.errorCode = code;
                    response.statistic.firstDataTime = statistic.firstDataTime;
                    response.statistic.recvSize = statistic.recDataSize;
                    response.statistic.reqSize = statistic.sendDataSize;
                    response.errorMsg = msg;//仅错误信息,若需要body则不是该字段
                    countDownLatch.countDown();
                }

                @Override
                public void onResponseCode(int responseCode, Map<String, List<String>> map) {
                    response.statusCode = responseCode;
                }
            });

            try {
                // A count still at 1 after 5 seconds means onFinish never ran, so both codes
                // become -9999. An interrupt is swallowed here and skips that check.
                countDownLatch.await(5, TimeUnit.SECONDS);
                if (countDownLatch.getCount() == 1) {
                    response.errorCode = -9999;
                    response.statusCode = -9999;
                }
            } catch (Exception e) {
                // ignore
            }


            // Bytes are decoded as UTF-8 unless the scene discards them; decoding errors are
            // ignored and leave body unset.
            if (response.bodyStream != null) {
                try {
                    if (scene.shouldDiscardBody()) {
                        response.bodyStream.toByteArray();
                    } else {
                        response.body = response.bodyStream.toString("UTF-8");
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            // apiTime counts from before the session lookup, so lookup time is included.
            if (response.isSuccess()) {
                Logger.verbose("Network.TnetEngine",request.api + " response as below: ");
                response.statistic.protocol = "accs";
                response.statistic.engineMode = GdmEngineMode.TNetEngine;
                response.statistic.api = request.getApi("0");
                response.statistic.apiTime = System.currentTimeMillis() - start;
            }

        } else {
            Logger.verbose("Network.TnetEngine", "No Session ----------");
            response.errorCode = -9998;
        }
        return response;
    }

    public final f.a.h_2 getSession(String url) throws Exception {
        // The session wait uses the timeout from NetworkConfig; any exception from SessionCenter
        // propagates to execute, which records it.
        return getSessionFromCenter(url, f.a.r.d_2.a, NetworkConfig.getInstance().getSessionTimeout());
    }

    public final f.a.h_2 getSessionFromCenter(String url, int sessionType, long timeout) throws Exception {
        return SessionCenter.getInstance().get(f.a.d0.g_2.f(url), sessionType, timeout);
    }
}
