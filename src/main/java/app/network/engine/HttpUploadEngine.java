/*
 * Posts form fields and files as one multipart request over its own OkHttpClient, which has fixed
 * timeouts and no retry after connection failure. Files ending in .mp4 are typed video/mp4 and
 * every other file image/jpeg. Each file part is named "file" and uses the map key as its
 * filename. A User-Agent built from the app version is added only when the caller's headers lack
 * one. The result carries the status code and, on success, the body, while an IOException becomes
 * -20001.
 */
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

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUploadEngine {
    public static String TAG = "HttpUploadEngine";
    public static HttpUploadEngine instance;

    public OkHttpClient client;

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

    /**
     * The client is built once per instance with 8 s connect and 60 s read timeouts, fixed rather
     * than read from NetworkConfig.
     */
    public HttpUploadEngine() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(8000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
            // OkHttp's automatic retry after a connection failure is turned off for uploads.
            builder.retryOnConnectionFailure(false);

            client = builder.build();
        }
    }

    /**
     * params is iterated directly and must not be null; files and extraHeaders may be null, and
     * file entries with a null key or file are skipped.
     */
    public NetResponse upload(String targetUrl, ArrayList<NameValuePair> params, Map<String, File> files, ExtraHeaders extraHeaders) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        for (NameValuePair nameValuePair : params) {
            bodyBuilder.addFormDataPart(nameValuePair.getName(), nameValuePair.getValue());
        }

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {

                    MediaType mediaType;
                    // The type depends only on the file name suffix; for example, a.mp4 is sent as
                    // video/mp4 and a.png as image/jpeg.
                    if (entry.getValue().getName().endsWith(".mp4")) {
                        mediaType = MediaType.parse("video/mp4;charset=UTF-8");
                    } else {
                        mediaType = MediaType.parse("image/jpeg;charset=UTF-8");
                    }

                    RequestBody fileBody = RequestBody.create(mediaType, entry.getValue());
                    bodyBuilder.addFormDataPart("file", entry.getKey(), fileBody);

                }
            }
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (extraHeaders != null) {
            for (String key : extraHeaders.getNames()) {
                headerBuilder.add(key, extraHeaders.getValue(key));
            }
        }

        Headers headers = headerBuilder.build();
        // OkHttp header lookup ignores case, so a caller's user-agent header also prevents the
        // default one.
        if (headers.get("User-Agent") == null) {
            headerBuilder = headers.newBuilder();
            headerBuilder.add("User-Agent",
                "Android AliExpress/" + AndroidUtil.getVersionName(AppGlobals.getAppContext()));
            headers = headerBuilder.build();
        }

        Request.Builder reqBuilder = new Request.Builder();
        // An invalid targetUrl throws IllegalArgumentException here, outside the try, so it
        // reaches the caller.
        reqBuilder.url(targetUrl);
        reqBuilder.headers(headers);
        reqBuilder.post(bodyBuilder.build());
        Request req = reqBuilder.build();

        try {
            Response res = client.newCall(req).execute();


            // The reported host is empty. A failed status leaves body unset, with only the status
            // code to show it.
            NetResponse netResponse = new NetResponse(1, "", res.code(), 0);


            res.message();
            if (res.isSuccessful()) {
                netResponse.body = res.body().string();
            } else {
                Logger.debug(TAG, "Server status Error==" + res.toString());
            }

            return netResponse;

        } catch (IOException e) {
            Logger.debug(TAG, "Server IO Error==" + e.toString());
            // Every IOException maps to -20001 with status 0; unlike HttpEngine, SSL, connect and
            // timeout failures are not told apart.
            return new NetResponse(1, "", 0, -20001);
        }
    }


}
