/*
 * Adapts OkHttp's callback to a ResponseCallback. Network failures and the read body are both
 * posted to the main thread through a Handler, where deliver maps the body to onSuccess or to an
 * ApiError. The codes are -1 for a transport failure or an empty body, -2 for a null parse result,
 * -3 for a parse exception, and -107 when the body mentions OAuthAccessTokenException.
 */
package sns.auth.instagram.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class InstagramHttpCallback implements Callback {
    public ResponseCallback callback;
    public Class<?> responseClass;
    public Handler handler;

    public InstagramHttpCallback(CallbackBuilder callbackBuilder) {
        this.callback = callbackBuilder.callback;
        this.responseClass = callbackBuilder.responseClass;
        // Bound to the main looper, so every success and error callback runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                InstagramHttpCallback.this.callback.onError(new ApiError(-1, e.toString()));
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body;
        try {
            // The body is read here, on OkHttp's callback thread, before posting; a read failure
            // reuses onFailure and ends as code -1.
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                InstagramHttpCallback.this.deliver(body);
            }
        });
    }

    // 在主线程解析响应并回调
    public final void deliver(Object obj) {
        if (obj == null || obj.toString().trim().equals("")) {
            this.callback.onError(new ApiError(-1, ""));
            return;
        }

        try {
            String json = obj.toString();
            // This check runs before parsing and ignores the HTTP status. A body containing that
            // text is therefore always reported as an error, even if it would parse.
            if (json.contains("OAuthAccessTokenException")) {
                this.callback.onError(new ApiError(-107, "OAuthAccessTokenException"));
            } else {
                Class<?> cls = this.responseClass;
                if (cls == null) {
                    this.callback.onSuccess(json);
                } else {
                    Object parsed = JSON.parseObject(json, cls);
                    if (parsed != null) {
                        this.callback.onSuccess(parsed);
                    } else {
                        this.callback.onError(new ApiError(-2, ""));
                    }
                }
            }
        } catch (Exception e) {
            this.callback.onError(new ApiError(-3, e.getMessage()));
            e.printStackTrace();
        }
    }
}
