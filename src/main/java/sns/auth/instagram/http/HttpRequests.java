package sns.auth.instagram.http;

import java.util.Map;

import n.q;
import n.y;

public class HttpRequests {
    public static y buildGetRequest(String baseUrl, Map<String, String> parameters) {
        // Adds "?" first and then "key=value&" per entry; the final character is then dropped,
        // e.g. "u?a=1&" becomes "u?a=1".
        StringBuilder builder = new StringBuilder(baseUrl).append("?");
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        y.a_2 requestBuilder = new y.a_2();
        // With no parameters, dropping the last character removes the "?", so the base URL is used
        // as is.
        requestBuilder.j(builder.substring(0, builder.length() - 1));
        // Values are not encoded before being added to the URL.
        requestBuilder.c();
        return requestBuilder.b();
    }

    public static y buildFormRequest(String url, Map<String, String> parameters) {
        q.a_2 formBuilder = new q.a_2();
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                formBuilder.a(entry.getKey(), entry.getValue());
            }
        }
        q requestBody = formBuilder.b();
        y.a_2 requestUrl = new y.a_2();
        requestUrl.j(url);
        // Attaching a form body makes this a POST request.
        requestUrl.g(requestBody);
        return requestUrl.b();
    }
}
