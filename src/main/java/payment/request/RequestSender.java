package payment.request;

import com.alibaba.global.payment.sdk.request.Request;

import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestSender {

    /**
     * Builds a request from the name, version, params, method and headers, then sends it with the
     * callback, which may be null.
     */
    public static void send(
            String apiName,
            String apiVersion,
            HashMap<String, String> params,
            HashMap<String, String> headers,
            final MethodEnum method,
            final Request.a_2 callback) {

        final Request request = new Request();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.putAll(params);
        request.setMethod(method);
        request.addHeaders(headers);

        sendWithCallback(request, callback);
    }

    public static void sendWithCallback(final Request request, final Request.a_2 callback) {

        // Failures reach the caller only when the response is non-null, while successes are passed
        // on even when the response is null.
        request.sendRequest(new Request.a_2() {
            @Override
            public void a(MtopResponse response) {

                if (callback != null) {
                    callback.a(response);
                }
            }

            @Override
            public void b(MtopResponse response) {
                if (callback != null && response != null) {
                    callback.b(response);
                }
            }
        });
    }
}
