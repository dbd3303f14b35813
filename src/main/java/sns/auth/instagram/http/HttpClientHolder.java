/*
 * Shares one OkHttpClient and enqueues requests on it asynchronously. The client is built once in
 * the static initializer with 30-second connect, read and write timeouts and with retry on
 * connection failure.
 */
package sns.auth.instagram.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientHolder {
    public static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, timeUnit);
        builder.readTimeout(30L, timeUnit);
        builder.writeTimeout(30L, timeUnit);
        builder.retryOnConnectionFailure(true);
        client = builder.build();
    }

    public static Call enqueue(Request request, InstagramHttpCallback instagramHttpCallback) {
        Call call = client.newCall(request);
        // Returns the Call so the caller can cancel it; results arrive only through the given
        // callback.
        call.enqueue(instagramHttpCallback);
        return call;
    }
}
