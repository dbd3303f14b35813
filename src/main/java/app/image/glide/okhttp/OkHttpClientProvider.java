/*
 * Builds one OkHttpClient lazily on the first getData call and returns it from then on. The client
 * uses a 10 s connect timeout, a 20 s read timeout, the pool from ConnectionPoolHolder and a
 * RequestInterceptor as hostname verifier. refresh() evicts every pooled connection but keeps the
 * client, and returns true.
 */
package app.image.glide.okhttp;

import app.image.base.DataSource2;
import app.resource.ConnectionPoolHolder;
import app.resource.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider implements DataSource2<OkHttpClient> {
    public OkHttpClient client;

    @Override
    public boolean refresh() {
        if (client != null) {
            client.connectionPool().evictAll();
        }
        return true;
    }

    @Override
    public OkHttpClient getData() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10_000L, TimeUnit.MILLISECONDS).readTimeout(20_000L, TimeUnit.MILLISECONDS);
            builder.connectionPool(ConnectionPoolHolder.getInstance().getPool());
            builder.hostnameVerifier(new RequestInterceptor());
            client = builder.build();
        }
        return client;
    }


}
