/*
 * Posts JSON bodies over OkHttp and returns the response body as a string, or null on failure. A
 * process-wide instance holds one lazily built OkHttpClient with 8-second connect, read and write
 * timeouts. sendRequest and sendRequestWithParams use that client directly, while
 * sendRequestWithTimeout derives a copy with its own limits. None of the three throws to the
 * caller: exceptions, non-2xx statuses and missing responses are logged through UnifyLog and
 * become null, which the card token helpers treat as a failed exchange.
 */
package app.payment.request;

import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发送 json 请求的 Http 客户端
 */
public class PaymentHttpClient {

    /**
     * Created eagerly when the class loads and handed out by getInstance.
     */
    public static PaymentHttpClient instance = new PaymentHttpClient();
    public OkHttpClient client;
    /**
     * Every request body is sent with this content type, so RequestBody.create encodes the body
     * string as UTF-8.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static PaymentHttpClient getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first callers build only one client; later calls return the
     * cached one.
     */
    public final synchronized OkHttpClient getClient() {
        if (client == null) {
            // 设置默认的超时时长
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            // 8000 ms each, applied separately to connecting, reading and writing.
            clientBuilder.connectTimeout(8000L, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(8000L, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(8000L, TimeUnit.MILLISECONDS);
            client = clientBuilder.build();
        }
        return client;
    }

    /**
     * 发起Http请求
     *
     * @param timeOutMillis 超时时间 ms
     * @param jsonBodyStr   json 请求体
     */
    public String sendRequestWithTimeout(long timeOutMillis, String jsonBodyStr, String requestUrl) {
        UnifyLog.d("RequestWithAlipayUtil", "sendRequest:" + "timeOutMillis:" + timeOutMillis + "," + "requestUrl:" + requestUrl);
        String resultStr = null;
        try {

            // 构造request body
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonBodyStr);

            // 构造request
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            builder.post(body);
            Request request = builder.build();

            // newBuilder copies the shared client's settings and shares its connection pool, so
            // these timeouts never alter the shared client. For example, timeOutMillis 3000 gives
            // 3-second connect, read and write limits for this call only.
            OkHttpClient.Builder clientBuilder = getClient().newBuilder();
            clientBuilder.connectTimeout(timeOutMillis, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(timeOutMillis, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(timeOutMillis, TimeUnit.MILLISECONDS);
            OkHttpClient timeoutClient = clientBuilder.build();

            // 执行http请求返回结果

            Response response = timeoutClient.newCall(request).execute();
            // isSuccessful means a status from 200 to 299, and only then is the body read;
            // string() consumes the body, so it can be read only once.
            if (response != null && response.isSuccessful()) {
                resultStr = response.body().string();
            } else if (response != null && response.body() != null) {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " error, errorResult:"
                        + response.body().toString());
            } else {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " unknown error:");
            }
        } catch (Exception e) {
            UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                    + " exception:"
                    + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return resultStr;
    }

    /**
     * 使用默认超时发起Http请求
     */
    public String sendRequest(String goodsJsonStr, String requestUrl) {
        UnifyLog.d("RequestWithAlipayUtil", "sendRequest:" + "timeOutMillis:" + "default" + "," + "requestUrl:" + requestUrl);
        String resultStr = null;
        try {
            // 构造request body
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, goodsJsonStr);

            // 构造request
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            builder.post(body);
            Request request = builder.build();

            // 执行http请求返回结果
            Response response = getClient().newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                resultStr = response.body().string();
            } else if (response != null && response.body() != null) {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " error, errorResult:"
                        + response.body().toString());
            } else {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " unknown error:");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                    + " exception:"
                    + e.getMessage());
            resultStr = null;
        }
        return resultStr;
    }

       /**
     * 使用默认超时发起Http请求，params 不为空时作为请求头
     */
    public String sendRequestWithParams(String goodsJsonStr, String requestUrl, Map<String, String> params) {
        // Logs the body length rather than its content. A null body is logged as length 0, then
        // fails in RequestBody.create and returns null through the catch.
        UnifyLog.d("RequestWithAlipayUtil", "sendRequest,"  + "requestUrl:" + requestUrl +" ,requestStrLength:"+ (goodsJsonStr == null ? 0 : goodsJsonStr.length()));
        String resultStr = null;
        try {
            // 构造request body
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, goodsJsonStr);

            // 构造request
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);

            // Headers are set only for a non-null, non-empty map. Headers.of rejects null names or
            // values by throwing, which the catch below turns into null.
            if (params != null && !params.isEmpty()) {
                Headers headers = Headers.of(params);
                builder.headers(headers);
            }

            builder.post(body);
            Request request = builder.build();
            // 执行http请求返回结果
            Response response = getClient().newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                resultStr = response.body().string();
                // Only the response length is logged, not its content.
                UnifyLog.i("RequestWithAlipayUtil", "sendRequest" + " response length:" + (resultStr == null ? 0 : resultStr.length()));
            } else if (response != null && response.body() != null) {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " error, errorResult:"
                        + response.body().toString());
            } else {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " unknown error:");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                    + " exception:"
                    + e.getMessage());
            resultStr = null;
        }
        return resultStr;
    }
}
