/*
 * Downloads one image URL with OkHttp on the calling thread and hands the body to Glide as an
 * InputStream, recording timing and response details in the request's trackInfo along the way.
 * loadData builds the HTTP request, executes it, validates the response and wraps the body.
 * cancel() stops the in-flight call and cleanup() closes the stream and body afterwards. Any
 * IOException during execution or validation is reported through onLoadFailed instead of being
 * thrown.
 */
package app.image.glide.loader;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;

import app.image.decode.AndroidUtils;
import app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 监控耗时、监控数据
 */

public class OkHttpStreamFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream> {
    public final Call.Factory callFactory;
    public final GlideUrl url;
    public InputStream stream;
    public ResponseBody responseBody;
    /**
     * Volatile so that cancel(), called from another thread, sees the call created in loadData.
     */
    public volatile Call call;
    public boolean checkContentType;
    public ImageRequest request;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url, ImageRequest request,
                        boolean checkContentType) {
        this.callFactory = client;
        this.url = url;
        this.request = request;
        this.checkContentType = checkContentType;
    }


    /**
     * Lowercases the protocol name and reports "h2" or "spdy" when it finds one. Otherwise it
     * falls back on the URL: an HTTP/1.1 response for an https URL gives "https", and a URL
     * without "https" in it gives "http".
     */
    public String protocolOf(Response response) {
        String protocol = null;
        if (response != null) {
            if (response.protocol().toString() != null) {
                String text = response.protocol().toString().toLowerCase();
                if (text.contains("h2")) {
                    protocol = "h2";
                } else if (text.contains("spdy")) {
                    protocol = "spdy";
                }
            }
        }

        if (protocol == null) {
            String urlString = url.toStringUrl();
            if (url != null && urlString != null && urlString.contains("https")) {
                protocol = "https";
            } else {
                protocol = "http";
            }
        }
        return protocol;
    }

    @Override
    public void cancel() {
        // Reading the field once keeps the null check and the cancel on the same call. Before
        // loadData runs there is nothing to cancel.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void cleanup() {
        //noinspection EmptyCatchBlock
        try {
            // A failure while closing the stream is swallowed so that the response body is still
            // closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }


    @Override
    public void loadData(Priority priority,
                         com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        request.trackInfo.startTimeStamp = System.currentTimeMillis();
        if (AndroidUtils.isDebuggable()) {
            Logger.verbose("loadImg", "load url:" + url.toStringUrl()
                    + " && tag: " + request.trackInfo.method
                    + " && startTimeStamp:" + request.trackInfo.startTimeStamp
                    + priority.name());
        }
        // Headers from the GlideUrl are copied except User-Agent, so the GlideUrl cannot supply
        // its own value in place of the fixed one added next.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            if (key != null && "User-Agent".equals(key)) {
                continue;
            }
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        requestBuilder.addHeader("User-Agent", "okhttp-3.0.1");

        // Per-request headers are appended after the fixed ones and skipped when either the name
        // or the value is null or empty.
        if (request != null && request.getHeaders() != null) {
            for (androidx.core.util.Pair<String, String> name : request.getHeaders()) {
                if (!TextUtils.isEmpty(name.first) && !TextUtils.isEmpty(name.second)) {
                    requestBuilder.addHeader(name.first, name.second);
                }
            }
        }
        // The request's trackInfo travels with the OkHttp request as its tag.
        requestBuilder.tag(request.trackInfo);
        Request httpRequest = requestBuilder.build();

        call = callFactory.newCall(httpRequest);
        try {
            Response response = call.execute();
            // The body is stored before any check so that cleanup() still closes it when the
            // content-type or status check below fails.
            responseBody = response.body();
            Map<String, List<String>> headers = response.headers().toMultimap();
            this.request.trackInfo.responseHeaders = headers;
            // toMultimap lowercases header names, so the lowercase key matches. With checking on,
            // a first content type such as text/html fails the load, while a missing or empty
            // header passes.
            if (headers != null && checkContentType) {
                List<String> contentTypes = headers.get("content-type");
                if (contentTypes != null && contentTypes.size() > 0) {
                    String contentType = contentTypes.get(0);
                    if (!TextUtils.isEmpty(contentType) && !contentType.toLowerCase()
                            .contains("image")) {
                        throw new IOException("Invalid content-type:" + contentType);
                    }
                }
            }
            this.request.trackInfo.protocol = protocolOf(response);
            request.trackInfo.statusCode = response.code();
            if (!response.isSuccessful()) {
                throw new IOException("Request failed with code: " + response.code());
            }

            long contentLength = responseBody.contentLength();
            // The content length is stored in sentTimeStamp. ContentLengthInputStream checks the
            // bytes read against it when it is known, and ProgressInputStream stamps first-byte
            // and end-of-stream times into the same trackInfo.
            this.request.trackInfo.sentTimeStamp = contentLength;
            stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(new ProgressInputStream(responseBody.byteStream(), this.request.trackInfo), contentLength);
            callback.onDataReady(stream);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }
}
