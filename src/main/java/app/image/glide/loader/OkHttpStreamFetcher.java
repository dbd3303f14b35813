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

import n.a0;
import n.b0;
import n.e_2;
import n.y;

/**
 * 监控耗时、监控数据
 */

public class OkHttpStreamFetcher implements h.m.a.m.j.d_2<InputStream> {
    public final e_2.a_2 callFactory;
    public final GlideUrl url;
    public InputStream stream;
    public b0 responseBody;
    public volatile e_2 call;
    public boolean checkContentType;
    public ImageRequest request;

    public OkHttpStreamFetcher(e_2.a_2 client, GlideUrl url, ImageRequest request,
                        boolean checkContentType) {
        this.callFactory = client;
        this.url = url;
        this.request = request;
        this.checkContentType = checkContentType;
    }


    public String protocolOf(a0 response) {
        String protocol = null;
        if (response != null) {
            if (response.B().toString() != null) {
                String text = response.B().toString().toLowerCase();
                if (text.contains("h2")) {
                    protocol = "h2";
                } else if (text.contains("spdy")) {
                    protocol = "spdy";
                }
            }
        }

        if (protocol == null) {
            // This dereferences url before the null check below, so a null url throws here.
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
        // Read once from the volatile field so a concurrent reassignment can't null it between the
        // check and the cancel.
        e_2 current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void cleanup() {
        //noinspection EmptyCatchBlock
        try {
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
                         h.m.a.m.j.d_2.a_2<? super InputStream> callback) {
        y.a_2 requestBuilder = new y.a_2().j(url.toStringUrl());
        // Assumes request and its track info are non-null, although the header block below checks
        // request for null.
        request.trackInfo.startTimeStamp = System.currentTimeMillis();
        if (AndroidUtils.isDebuggable()) {
            Logger.verbose("loadImg", "load url:" + url.toStringUrl()
                    + " && tag: " + request.trackInfo.method
                    + " && startTimeStamp:" + request.trackInfo.startTimeStamp
                    + priority.name());
        }
        // Any User-Agent from the URL headers is dropped so that the single fixed value added next
        // is the only one.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            if (key != null && "User-Agent".equals(key)) {
                continue;
            }
            requestBuilder.a(key, headerEntry.getValue());
        }
        requestBuilder.a("User-Agent", "okhttp-3.0.1");

        if (request != null && request.getHeaders() != null) {
            // Pairs with an empty name or value are skipped.
            for (e.i.m.d_2<String, String> name : request.getHeaders()) {
                if (!TextUtils.isEmpty(name.a) && !TextUtils.isEmpty(name.b)) {
                    requestBuilder.a(name.a, name.b);
                }
            }
        }
        // The track info goes onto the request so interceptors can reach it.
        requestBuilder.i(request.trackInfo);
        y httpRequest = requestBuilder.b();

        call = callFactory.b(httpRequest);
        try {
            a0 response = call.k();
            responseBody = response.a();
            Map<String, List<String>> headers = response.t().h();
            this.request.trackInfo.responseHeaders = headers;
            // With content-type checking on, a non-empty type not containing "image" fails the
            // load; a missing or empty type passes.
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
            // Protocol and status are recorded before the success check so failed responses are
            // still tracked.
            this.request.trackInfo.protocol = protocolOf(response);
            request.trackInfo.statusCode = response.d();
            if (!response.w()) {
                throw new IOException("Request failed with code: " + response.d());
            }

            // The length is stored in sentTimeStamp as it stands; the stream is wrapped so read
            // timing lands in the same track info.
            long contentLength = responseBody.k();
            this.request.trackInfo.sentTimeStamp = contentLength;
            stream = h.m.a.s.c_2.c(new ProgressInputStream(responseBody.a(), this.request.trackInfo), contentLength);
            callback.onDataReady(stream);
        } catch (IOException e) {
            // Any IO error, including the content-type and status checks above, goes to the
            // callback instead of being thrown.
            callback.onLoadFailed(e);
        }
    }
}
