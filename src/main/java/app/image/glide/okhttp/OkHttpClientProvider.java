package app.image.glide.okhttp;

import app.image.base.DataSource2;
import app.image.net.ConnectionPoolHolder;
import app.image.net.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import n.w;

public class OkHttpClientProvider implements DataSource2<w> {
    public w client;

    @Override
    public boolean refresh() {
        client.g().d();
        return true;
    }

    @Override
    public w getData() {
        if (client == null) {
            w.b builder = new w.b();
            builder.e(10_000L, TimeUnit.MILLISECONDS).m(20_000L, TimeUnit.MILLISECONDS);
            builder.o(ConnectionPoolHolder.getInstance().getPool());
            builder.k(new RequestInterceptor());
            client = builder.c();
        }
        return client;
    }


}
