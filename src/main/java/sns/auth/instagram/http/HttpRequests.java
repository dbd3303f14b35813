/*
 * Builds OkHttp requests from a URL and a parameter map: either a GET with a query string or a
 * POST with a form-encoded body.
 */
package sns.auth.instagram.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class HttpRequests {
    public static Request buildGetRequest(String baseUrl, Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder(baseUrl).append("?");
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // Keys and values are appended as given, without URL encoding, and each pair is
                // followed by "&".
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        // Dropping the last character removes the trailing "&", or the "?" when there are no
        // parameters. For example, base "u" with {a=1} becomes "u?a=1", and with null parameters
        // becomes "u".
        requestBuilder.url(builder.substring(0, builder.length() - 1));
        requestBuilder.get();
        return requestBuilder.build();
    }

    public static Request buildFormRequest(String url, Map<String, String> parameters) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder requestUrl = new Request.Builder();
        requestUrl.url(url);
        requestUrl.post(requestBody);
        return requestUrl.build();
    }
}
