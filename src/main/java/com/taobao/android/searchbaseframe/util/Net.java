package com.taobao.android.searchbaseframe.util;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.impl.MtopNetAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The framework's two ways out: the API adapter the host installs, and a plain HTTP adapter for
 * template files and debug reports.
 */
public class Net {
    /**
     * Null until the host calls setApiAdapter; nothing here provides a default.
     */
    private MtopNetAdapter mApiAdapter;
    /**
     * The HTTP adapter works from the start and can be replaced with setHttpAdapter.
     */
    private HttpAdapter mHttpAdapter = new DefaultHttpAdapter();

    public MtopNetAdapter getApiAdapter() {
        return mApiAdapter;
    }

    public void setApiAdapter(MtopNetAdapter apiAdapter) {
        mApiAdapter = apiAdapter;
    }

    public HttpAdapter getHttpAdapter() {
        return mHttpAdapter;
    }

    public void setHttpAdapter(HttpAdapter httpAdapter) {
        mHttpAdapter = httpAdapter;
    }

    public interface HttpAdapter {
        @NonNull
        NetResult syncRequest(@NonNull HttpNetRequest request);
    }

    /**
     * HttpURLConnection: GET, or a form POST when the request carries parameters.
     */
    public static class DefaultHttpAdapter implements HttpAdapter {
        @NonNull
        @Override
        public NetResult syncRequest(@NonNull HttpNetRequest request) {
            NetResult result = new NetResult();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                // Connect and read each give up after 10 s (10000 ms); a timeout ends in the catch
                // below as code 0.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // The method follows request.post alone; on a GET the params are not sent at all.
                if (request.post) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    StringBuilder body = new StringBuilder();
                    if (request.params != null) {
                        for (Map.Entry<String, String> entry : request.params.entrySet()) {
                            if (body.length() > 0) {
                                body.append('&');
                            }
                            // Keys and values are form-encoded in UTF-8 and a null value is sent
                            // empty, e.g. {q=a b, x=null} gives "q=a+b&x=".
                            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                        }
                    }
                    // The body is written even when empty, so a POST without params still opens
                    // the output and sends zero bytes.
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                }
                // Only 2xx codes read a body; any other code becomes an error that carries it.
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    result.setError(new NetError(code, "http " + code));
                    return result;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int read;
                // Copies in 4 KB blocks until read reports the end of the stream.
                while ((read = in.read(buf)) > 0) {
                    bytes.write(buf, 0, read);
                }
                in.close();
                result.setData(bytes.toByteArray());
            } catch (Exception e) {
                // Any failure (bad URL, I/O, timeout) becomes code 0 with the exception kept; a
                // null message is turned into "null".
                result.setError(new NetError(0, String.valueOf(e.getMessage()), e));
            } finally {
                if (connection != null) {
                    // Runs on every path, including the early return for a non-2xx code.
                    connection.disconnect();
                }
            }
            // Always a result, never an exception: it holds either the data or an error.
            return result;
        }
    }
}
