// Stand-in for the anet network SDK's (obfuscated) long-link session: sends one request.
package f.a;

public interface h_2 {
    void request(f.a.w.c_2 request, g_2 callback);
}
