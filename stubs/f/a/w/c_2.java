// Stand-in for the anet network SDK's (obfuscated) request and its builder (P method, H param,
// Y url, G header, I build); f() gives the headers.
package f.a.w;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {
    public final String method;
    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    c_2(b builder) {
        method = builder.method;
        url = builder.url;
        params = builder.params;
        headers = builder.headers;
    }

    public Map<String, String> f() {
        return headers;
    }

    public static class b {
        private String method = "GET";
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();

        public b P(String method) {
            this.method = method;
            return this;
        }

        public b H(String name, String value) {
            params.put(name, value);
            return this;
        }

        public b Y(String url) {
            this.url = url;
            return this;
        }

        public b G(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public c_2 I() {
            return new c_2(this);
        }
    }
}
