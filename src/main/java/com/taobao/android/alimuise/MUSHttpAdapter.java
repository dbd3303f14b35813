package com.taobao.android.alimuise;

import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The engine's HTTP adapter: each request runs on a background thread over HttpURLConnection and
 * reports its status code ("200"), body and headers, or the error.
 */
public class MUSHttpAdapter implements IMUSHttpAdapter {
    /**
     * A cached pool starts a thread for each concurrent request, with no upper limit, and reuses
     * idle threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void sendRequest(final MUSRequest request, final HttpRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Both listener calls run on the pool thread. onHttpFinish always follows because
                // execute reports failures in the response instead of throwing.
                listener.onHttpStart();
                listener.onHttpFinish(execute(request));
            }
        });
    }

    static MUSResponse execute(MUSRequest request) {
        MUSResponse response = new MUSResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // A timeout of 0 means wait forever. A negative one throws and ends as a "-1"
            // response.
            connection.setConnectTimeout(request.timeOutMs);
            connection.setReadTimeout(request.timeOutMs);
            connection.setRequestMethod(request.method == null ? "GET" : request.method);
            // params become request headers. A null map throws and ends as a "-1" response.
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                connection.setRequestProperty(param.getKey(), param.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            response.statusCode = String.valueOf(code);
            response.headers = connection.getHeaderFields();
            // From 400 up the body comes from the error stream. That may be null, and then
            // originalData stays unset.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                response.originalData = bytes.toByteArray();
            }
        } catch (Exception e) {
            // Every failure reports "-1" as both status and error code. errorMsg may be the text
            // "null".
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
