package app.network.engine;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import java.util.List;

/**
 * Writes a request as one line for logs: "POST url?k=v&k=v".
 */
public class RequestEncoder {
    public static String encode(Method method, NetRequest request, List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append(' ').append(request.url);
        if (params != null && !params.isEmpty()) {
            // Joins an existing query with & rather than a second ?, so "u?a=1" plus b=2 gives
            // "u?a=1&b=2".
            sb.append(request.url != null && request.url.contains("?") ? '&' : '?');
            for (int i = 0; i < params.size(); i++) {
                if (i > 0) {
                    sb.append('&');
                }
                // Names and values are not URL-encoded, since the line is only for logs.
                sb.append(params.get(i).getName()).append('=').append(params.get(i).getValue());
            }
        }
        return sb.toString();
    }
}
