// Stand-in for the anet network SDK's Request under its shrunk name g.a.l_2: l() sets the connect
// timeout, e() the read timeout and m() the retry count.
package g.a;

public interface l_2 {
    String getUrl();

    void l(int connectTimeout);

    void e(int readTimeout);

    void m(int retryTime);

    int getConnectTimeout();

    int getReadTimeout();

    int getRetryTime();
}
