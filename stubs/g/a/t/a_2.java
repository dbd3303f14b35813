// Stand-in for the anet network SDK's DegradableNetwork under its shrunk name g.a.t.a_2: a plain
// HttpURLConnection GET with the request's timeouts and retries.
package g.a.t;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import g.a.c_2;
import g.a.l_2;
import g.a.m_2;

public class a_2 implements c_2 {
    public a_2(Context context) {
    }

    @Override
    public m_2 b(l_2 request, Object context) {
        Result result = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryTime()); attempt++) {
            result = fetch(request);
            if (result.code > 0) {
                break;
            }
        }
        return result;
    }

    private Result fetch(l_2 request) {
        Result result = new Result();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                result.code = -code;
                result.error = "http " + code;
                return result;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            result.code = code;
            result.body = out.toByteArray();
        } catch (Exception e) {
            result.code = -1;
            result.error = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static class Result implements m_2 {
        int code;
        byte[] body;
        String error;

        @Override
        public int getStatusCode() {
            return code;
        }

        @Override
        public byte[] d() {
            return body;
        }

        @Override
        public String k() {
            return error;
        }
    }
}
