package app.payment.request;

import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import n.a0;
import n.s;
import n.u;
import n.w;
import n.y;
import n.z;

/**
 * 发送 json 请求的 Http 客户端
 */
public class PaymentHttpClient {

    /**
     * The instance is created eagerly, while the HTTP client inside it is built lazily by
     * getClient.
     */
    public static PaymentHttpClient instance = new PaymentHttpClient();
    public w client;
    public static final u MEDIA_TYPE_JSON = u.c("application/json; charset=utf-8");
    public static PaymentHttpClient getInstance() {
        return instance;
    }

    /**
     * The method is synchronized so concurrent first callers share one client instead of each
     * building their own.
     */
    public final synchronized w getClient() {
        if (client == null) {
            // 设置默认的超时时长
            w.b clientBuilder = new w().v();
            // The three 8000 ms values are the defaults used by sendRequest and
            // sendRequestWithParams.
            clientBuilder.e(8000L, TimeUnit.MILLISECONDS);
            clientBuilder.m(8000L, TimeUnit.MILLISECONDS);
            clientBuilder.p(8000L, TimeUnit.MILLISECONDS);
            client = clientBuilder.c();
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
            z body = z.d(MEDIA_TYPE_JSON, jsonBodyStr);

            // 构造request
            y.a_2 builder = new y.a_2();
            builder.j(requestUrl);
            builder.g(body);
            y request = builder.b();

            // The client is derived from the shared one, so the connection pool is reused while
            // only this request gets the custom timeouts.
            w.b clientBuilder = getClient().v();
            clientBuilder.e(timeOutMillis, TimeUnit.MILLISECONDS);
            clientBuilder.m(timeOutMillis, TimeUnit.MILLISECONDS);
            clientBuilder.p(timeOutMillis, TimeUnit.MILLISECONDS);
            w timeoutClient = clientBuilder.c();

            // 执行http请求返回结果

            a0 response = timeoutClient.b(request).k();
            // Only a successful response yields a body string; every other outcome returns null,
            // and callers cannot tell an HTTP error from a network exception.
            if (response != null && response.w()) {
                resultStr = response.a().x();
            } else if (response != null && response.a() != null) {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " error, errorResult:"
                        + response.a().toString());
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
            z body = z.d(MEDIA_TYPE_JSON, goodsJsonStr);

            // 构造request
            y.a_2 builder = new y.a_2();
            builder.j(requestUrl);
            builder.g(body);
            y request = builder.b();

            // 执行http请求返回结果
            a0 response = getClient().b(request).k();
            if (response != null && response.w()) {
                resultStr = response.a().x();
            } else if (response != null && response.a() != null) {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " error, errorResult:"
                        + response.a().toString());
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
        UnifyLog.d("RequestWithAlipayUtil", "sendRequest,"  + "requestUrl:" + requestUrl +" ,requestStrLength:"+ (goodsJsonStr == null ? 0 : goodsJsonStr.length()));
        String resultStr = null;
        try {
            // 构造request body
            z body = z.d(MEDIA_TYPE_JSON, goodsJsonStr);

            // 构造request
            y.a_2 builder = new y.a_2();
            builder.j(requestUrl);

            // Headers are added only when the map is non-empty; they replace the builder's header
            // set and are not merged into it.
            if (params != null && !params.isEmpty()) {
                s headers = s.e(params);
                builder.e(headers);
            }

            builder.g(body);
            y request = builder.b();
            // 执行http请求返回结果
            a0 response = getClient().b(request).k();
            if (response != null && response.w()) {
                resultStr = response.a().x();
                UnifyLog.i("RequestWithAlipayUtil", "sendRequest" + " response length:" + (resultStr == null ? 0 : resultStr.length()));
            } else if (response != null && response.a() != null) {
                UnifyLog.e("RequestWithAlipayUtil", "sendRequest:" + " url:" + requestUrl
                        + " error, errorResult:"
                        + response.a().toString());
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
