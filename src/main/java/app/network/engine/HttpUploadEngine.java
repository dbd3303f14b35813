package app.network.engine;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import app.base.AppGlobals;
import app.util.AndroidUtil;
import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n.a0;
import n.s;
import n.u;
import n.v;
import n.w;
import n.y;
import n.z;

/**
 * Multipart uploader with its own client: 8 s connect timeout and 60 s read timeout.
 */
public class HttpUploadEngine {
    public static String TAG = "HttpUploadEngine";
    public static HttpUploadEngine instance;

    public w client;

    public static HttpUploadEngine getInstance() {
        if (instance == null) {
            synchronized (HttpUploadEngine.class) {
                if (instance == null) {
                    instance = new HttpUploadEngine();
                }
            }
        }
        return instance;
    }

    public HttpUploadEngine() {
        if (client == null) {
            w.b builder = new w.b();
            builder.e(8000L, TimeUnit.MILLISECONDS);
            builder.m(60000L, TimeUnit.MILLISECONDS);
            builder.n(false);

            client = builder.c();
        }
    }

    /**
     * params must not be null because it is iterated directly; files may be null. File entries
     * with a null key or file are skipped. Every file goes in a part named "file" with the map key
     * as its filename. A name ending in ".mp4" is sent as video and anything else as jpeg.
     */
    public NetResponse upload(String targetUrl, ArrayList<NameValuePair> params, Map<String, File> files, ExtraHeaders extraHeaders) {
        v.a_2 bodyBuilder = new v.a_2();
        bodyBuilder.e(v.c);

        for (NameValuePair nameValuePair : params) {
            bodyBuilder.a(nameValuePair.getName(), nameValuePair.getValue());
        }

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {

                    u mediaType;
                    if (entry.getValue().getName().endsWith(".mp4")) {
                        mediaType = u.c("video/mp4;charset=UTF-8");
                    } else {
                        mediaType = u.c("image/jpeg;charset=UTF-8");
                    }

                    z fileBody = z.c(mediaType, entry.getValue());
                    bodyBuilder.b("file", entry.getKey(), fileBody);

                }
            }
        }

        s.a_2 headerBuilder = new s.a_2();
        if (extraHeaders != null) {
            for (String key : extraHeaders.getNames()) {
                headerBuilder.g(key, extraHeaders.getValue(key));
            }
        }

        s headers = headerBuilder.d();
        // The app User-Agent is added only when the caller did not supply one.
        if (headers.a("User-Agent") == null) {
            headerBuilder = headers.d();
            headerBuilder.a("User-Agent",
                "Android AliExpress/" + AndroidUtil.getVersionName(AppGlobals.getAppContext()));
            headers = headerBuilder.d();
        }

        y.a_2 reqBuilder = new y.a_2();
        reqBuilder.j(targetUrl);
        reqBuilder.e(headers);
        reqBuilder.g(bodyBuilder.d());
        y req = reqBuilder.b();

        try {
            a0 res = client.b(req).k();


            // The host is always "". The body is read only on success, and an IOException gives
            // -20001 with no error text.
            NetResponse netResponse = new NetResponse(1, "", res.d(), 0);


            res.t();
            if (res.w()) {
                netResponse.body = res.a().x();
            } else {
                Logger.debug(TAG, "Server status Error==" + res.toString());
            }

            return netResponse;

        } catch (IOException e) {
            Logger.debug(TAG, "Server IO Error==" + e.toString());
            NetResponse netResponse = new NetResponse(1, "", 0, -20001);
            return netResponse;
        }
    }


}
