package com.taobao.android.searchbaseframe.net;

import java.util.Map;

/**
 * A plain HTTP request: GET of a URL, or a form POST of parameters.
 */
public class HttpNetRequest {
    public final String url;
    /**
     * False means GET of url; only createPostRequest sets post and params.
     */
    public boolean post;
    public Map<String, String> params;

    public HttpNetRequest(String url) {
        this.url = url;
    }

    public static HttpNetRequest createPostRequest(String url, Map<String, String> params) {
        HttpNetRequest request = new HttpNetRequest(url);
        request.post = true;
        request.params = params;
        return request;
    }
}
