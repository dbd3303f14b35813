// Stand-in for the anet network SDK's (obfuscated) url parser: f(url) gives the parsed url.
package f.a.d0;

public class g_2 {
    public static java.net.URI f(String url) {
        return url == null ? null : java.net.URI.create(url);
    }
}
