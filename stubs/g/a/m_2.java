// Stand-in for the anet network SDK's Response under its shrunk name g.a.m_2: d() is the body,
// k() the error description; a status code of 0 or less means the request failed.
package g.a;

public interface m_2 {
    int getStatusCode();

    byte[] d();

    String k();
}
