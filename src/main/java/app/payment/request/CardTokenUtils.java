/*
 * Exchanges a request body for a card token over HTTP in three variants that share one shape. Each
 * checks its arguments and submits a task to the priority pool that posts through
 * PaymentHttpClient. It then parses the response string in the task listener's onFinish and
 * reports to the CardTokenCallback. exchangeAghCardToken and exchangeCardToken also drive a
 * lifecycle listener around the request, while exchangeAghCardTokenJson reads the token straight
 * from the JSON tree instead of binding a model class. Each returns the pool's Provider for the
 * pending task, or null when arguments are invalid, and in that case the callback is not called.
 */
package app.payment.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.global.payment.sdk.pojo.AghBodyOutputModel;
import com.alibaba.global.payment.sdk.pojo.AlipayCacheCardTokenResult;
import com.taobao.android.ultron.common.utils.UnifyLog;

import app.util.Logger;
import app.lifecycle2.RequestListener;
import task.pool.PriorityPoolHolder;
import task.pool.Provider;
import task.pool.TaskListener;
import task.pool.ThreadPool;

import java.util.Map;

/**
 * card token相关工具类
 */
public class CardTokenUtils {

    /**
     * 换取 cardToken
     *
     * @param lifecycleListener      请求生命周期监听器
     * @param tempToken              请求体 json 字符串
     * @param alipayCardTokenRequest 换取 cardToken 的请求url
     * @param headerMap              请求头
     * @param callback               换取 cardToken 回调
     * @return 异步任务提供者，参数无效时为 null
     */
    public static Provider<String> exchangeAghCardToken(
            final RequestListener lifecycleListener,
            final String tempToken,
            final String alipayCardTokenRequest,
            final Map<String, String> headerMap,
            final CardTokenCallback callback) {
        // A missing body, URL or callback returns null before anything is submitted, so no request
        // is sent and the lifecycle listener is not touched; headerMap and lifecycleListener may
        // both be null.
        if (TextUtils.isEmpty(tempToken) || TextUtils.isEmpty(alipayCardTokenRequest) || callback == null) {
            return null;
        }
        Logger.i("AlipayRequestUtils", "exchangeAghCardToken, requestUrl:" + alipayCardTokenRequest);
        // The listener is stopped before the request and started again in onFinish, the reverse
        // of the onStart/onFinish order used by exchangeCardToken.
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
        // The task body performs the blocking HTTP call, and its returned string is what
        // future.get() yields in onFinish.
        return PriorityPoolHolder.getPool().submit(
                new ThreadPool.Task2<String>() {
                    @Override
                    public String execute(ThreadPool.Token token) {
                        // Returns the response body only for a 2xx status; a network error,
                        // timeout, non-2xx status or invalid header map all give null.
                        return PaymentHttpClient.getInstance().sendRequestWithParams(tempToken, alipayCardTokenRequest, headerMap);
                    }
                },
                new TaskListener<String>() {
                    // Left empty because the lifecycle listener was already notified before
                    // submission.
                    @Override
                    public void onStart(Provider<String> future) {

                    }

                    @Override
                    public void onFinish(Provider<String> future) {
                        // The listener is restarted before any result check, so this happens on
                        // every outcome, including the early failure return below.
                        if (lifecycleListener != null) {
                            lifecycleListener.onStart();
                        }
                        // A null string means the HTTP layer failed, so the failure message is
                        // fixed text rather than a server reply.
                        if (future.get() == null || !(future.get() instanceof String)) {
                            Logger.i("AlipayRequestUtils", "exchangeAghCardToken onFutureDone future.get is null or not string, exception");
                            callback.onFailure("exchangeAghCardToken " +
                                    "onFutureDone future.get is null or not string, exception");
                            return;
                        }
                        final String resultStr = future.get();
                        AghBodyOutputModel aghBodyOutputModel = null;
                        try {
                            // fastjson binds the body onto AghBodyOutputModel, and malformed JSON
                            // throws JSONException, which is caught here.
                            aghBodyOutputModel = JsonUtils.fromJson(resultStr, AghBodyOutputModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i("AlipayRequestUtils", "exchangeAghCardToken json2pojo exception:" + e.getMessage());
                            callback.onFailure("exchangeAghCardToken json2pojo exception");
                        }
                        // Success needs every link: a parsed model, a result whose isSuccess() is
                        // true, a paymentMethodDetail, a card and a non-empty cardToken. For
                        // example, a body whose card object lacks cardToken takes the failure
                        // branch.
                        if (aghBodyOutputModel != null &&
                                aghBodyOutputModel.result != null &&
                                aghBodyOutputModel.result.isSuccess() &&
                                aghBodyOutputModel.paymentMethodDetail != null &&
                                aghBodyOutputModel.paymentMethodDetail.card != null && !TextUtils.isEmpty(aghBodyOutputModel.paymentMethodDetail.card.cardToken)) {
                            callback.onSuccess(aghBodyOutputModel.paymentMethodDetail.card.cardToken);
                        } else {
                            Logger.i("AlipayRequestUtils", "exchangeAghCardToken logic failed resultStr:" + resultStr);
                            // The whole raw response string goes into both the log and the failure
                            // message.
                            callback.onFailure("exchangeAghCardToken logic failed resultStr:" + resultStr);
                        }
                    }
                }, true);
    }

    /**
     * 换取 cardToken，直接从返回的 json 中读取 cardToken
     *
     * @param tempToken              请求体 json 字符串
     * @param alipayCardTokenRequest 换取 cardToken 的请求url
     * @param headerMap              请求头
     * @param callback               换取 cardToken 回调
     * @return 异步任务提供者，参数无效时为 null
     */
    public static Provider<String> exchangeAghCardTokenJson(
            final String tempToken,
            final String alipayCardTokenRequest,
            final Map<String, String> headerMap,
            final CardTokenCallback callback) {
        // Same argument check as exchangeAghCardToken, but there is no lifecycle listener to
        // notify.
        if (TextUtils.isEmpty(tempToken) || TextUtils.isEmpty(alipayCardTokenRequest) || callback == null) {
            return null;
        }
        Logger.i("AlipayRequestUtils", "exchangeAghCardToken, requestUrl:" + alipayCardTokenRequest);

        // Posts with the optional headers exactly as exchangeAghCardToken does; only the parsing
        // of the reply differs.
        return PriorityPoolHolder.getPool().submit(
                new ThreadPool.Task2<String>() {
                    @Override
                    public String execute(ThreadPool.Token token) {
                        return PaymentHttpClient.getInstance().sendRequestWithParams(tempToken, alipayCardTokenRequest, headerMap);
                    }
                },
                new TaskListener<String>() {
                    @Override
                    public void onStart(Provider<String> future) {

                    }

                    @Override
                    public void onFinish(Provider<String> future) {

                        // A null string means the HTTP call failed or returned a non-2xx status.
                        if (future.get() == null || !(future.get() instanceof String)) {
                            Logger.i("AlipayRequestUtils", "exchangeAghCardToken onFutureDone future.get is null or not string, exception");
                            callback.onFailure("exchangeAghCardToken " +
                                    "onFutureDone future.get is null or not string, exception");
                            return;
                        }
                        final String resultStr = future.get();
                        String cardToken = null;
                        try {
                           // Walks paymentMethodDetail, then card, then cardToken. A missing
                           // intermediate object makes getJSONObject return null, so the next call
                           // throws NullPointerException and the catch reports a failure. No
                           // success flag in the reply is read on this path.
                           cardToken = JSON.parseObject(resultStr).getJSONObject("paymentMethodDetail").getJSONObject("card").getString("cardToken");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i("AlipayRequestUtils", "exchangeAghCardToken json2pojo exception:" + e.getMessage());
                            callback.onFailure("exchangeAghCardToken json2pojo exception");
                        }
                        // Only null is rejected here, so a present but empty cardToken string is
                        // passed to onSuccess.
                        if (cardToken!= null) {
                            callback.onSuccess(cardToken);
                        } else {
                            Logger.i("AlipayRequestUtils", "exchangeAghCardToken logic failed resultStr:" + resultStr);
                            callback.onFailure("exchangeAghCardToken logic failed resultStr:" + resultStr);
                        }
                    }
                }, true);
    }

    /**
     * 换取临时 cardToken
     *
     * @param lifecycleListener      请求生命周期监听器
     * @param tempToken              请求体 json 字符串
     * @param alipayCardTokenRequest 换取临时 cardToken 的请求url
     * @param callback               换取临时 cardToken 回调
     * @return 异步任务提供者，参数无效时为 null
     */
    public static Provider<String> exchangeCardToken(
            final RequestLifecycleListener lifecycleListener,
            final String tempToken,
            final String alipayCardTokenRequest,
            final CardTokenCallback callback) {
        // Invalid arguments return null before onStart, so the lifecycle listener sees neither
        // call.
        if (TextUtils.isEmpty(tempToken) || TextUtils.isEmpty(alipayCardTokenRequest) || callback == null) {
            return null;
        }
        UnifyLog.e("AlipayRequestUtils", "exchangeCardToken, requestUrl:" + alipayCardTokenRequest);
        // onStart is sent before submission and onFinish first thing in the listener's onFinish,
        // so the pair brackets the request on every outcome.
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
        return PriorityPoolHolder.getPool().submit(
                new ThreadPool.Task2<String>() {
                    @Override
                    public String execute(ThreadPool.Token token) {
                        // sendRequest adds no custom headers and uses the shared client's 8-second
                        // timeouts.
                        return PaymentHttpClient.getInstance().sendRequest(tempToken, alipayCardTokenRequest);
                    }
                },
                new TaskListener<String>() {
                    @Override
                    public void onStart(Provider<String> future) {

                    }

                    @Override
                    public void onFinish(Provider<String> future) {
                        if (lifecycleListener != null) {
                            lifecycleListener.onFinish();
                        }
                        if (future.get() == null || !(future.get() instanceof String)) {
                            UnifyLog.e("AlipayRequestUtils", "exchangeCardToken onFutureDone future.get is null or not string, exception");
                            callback.onFailure("exchangeCardToken " +
                                    "onFutureDone future.get is null or not string, exception");
                            return;
                        }
                        final String resultStr = future.get();
                        AlipayCacheCardTokenResult alipayCacheCardTokenResult = null;
                        try {
                            // The token sits nested under response.body in
                            // AlipayCacheCardTokenResult.
                            alipayCacheCardTokenResult = JsonUtils.fromJson(resultStr, AlipayCacheCardTokenResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UnifyLog.e("AlipayRequestUtils", "exchangeCardToken json2pojo exception:" + e.getMessage());
                            callback.onFailure("exchangeCardToken json2pojo exception");
                        }
                        // Success requires a non-empty temporaryCardToken and a resultInfo whose
                        // isSuccess() is true. For example, a reply that carries a token but has a
                        // failing resultInfo still goes to onFailure with the raw response.
                        if (alipayCacheCardTokenResult != null && alipayCacheCardTokenResult.response != null &&
                                alipayCacheCardTokenResult.response.body != null && !TextUtils.isEmpty(alipayCacheCardTokenResult.response.body.temporaryCardToken) &&
                                alipayCacheCardTokenResult.response.body.resultInfo != null &&
                                alipayCacheCardTokenResult.response.body.resultInfo.isSuccess()) {
                            callback.onSuccess(alipayCacheCardTokenResult.response.body.temporaryCardToken);
                        } else {
                            UnifyLog.e("AlipayRequestUtils", "exchangeCardToken logic failed resultStr:" + resultStr);
                            callback.onFailure("exchangeCardToken logic failed resultStr:" + resultStr);
                        }
                    }
                }, true);
    }
}
