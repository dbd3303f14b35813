/*
 * Builds payment SDK requests and sends them, passing the outcome on to an optional caller
 * callback.
 */
package payment.request;

import com.alibaba.global.payment.sdk.request.Request;

import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestSender {

    /**
     * Fills a new Request from the arguments, then sends it through sendWithCallback, so both
     * entry points apply the same callback filtering.
     */
    public static void send(
            String apiName,
            String apiVersion,
            HashMap<String, String> params,
            HashMap<String, String> headers,
            final MethodEnum method,
            final Request.Callback callback) {

        // Each call builds its own Request, so concurrent sends share no request object.
        final Request request = new Request();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.putAll(params);
        request.setMethod(method);
        request.addHeaders(headers);

        sendWithCallback(request, callback);
    }

    public static void sendWithCallback(final Request request, final Request.Callback callback) {

        // Failures reach the caller even without a response, while successes are passed on only
        // with one.
        request.sendRequest(new Request.Callback() {
            @Override
            public void onFailure(MtopResponse response) {

                // With a null callback the send is fire-and-forget and no outcome is reported.
                if (callback != null) {
                    callback.onFailure(response);
                }
            }

            @Override
            public void onSuccess2(MtopResponse response) {
                // A success with a null response therefore ends silently: neither callback method
                // runs.
                if (callback != null && response != null) {
                    callback.onSuccess2(response);
                }
            }
        });
    }
}
