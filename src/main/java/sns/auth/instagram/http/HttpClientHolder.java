package sns.auth.instagram.http;

import java.util.concurrent.TimeUnit;

import n.e_2;
import n.w;
import n.y;

public class HttpClientHolder {
    public static w client;

    static {
        w.b builder = new w.b();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Sets all three timeouts to 30 seconds and enables a boolean client option.
        builder.e(30L, timeUnit);
        builder.p(30L, timeUnit);
        builder.m(30L, timeUnit);
        builder.j(true);
        client = builder.c();
    }

    /**
     * Starts the request asynchronously and returns the call so the caller can keep it.
     */
    public static e_2 enqueue(y request, InstagramHttpCallback instagramHttpCallback) {
        e_2 call = client.b(request);
        call.K0(instagramHttpCallback);
        return call;
    }
}
