// Stand-in for the anet network SDK's Network under its shrunk name g.a.c_2: b() sends a request
// and waits for its response.
package g.a;

public interface c_2 {
    m_2 b(l_2 request, Object context);
}
