// Stand-in for the mtop SDK's (obfuscated) cache-lookup filter; the stand-in keeps no SDK cache.
package m.c.b.e;

public class c_2 implements m.c.c.b.a_2.Filter {
    public c_2(m.d.i.b.b.b cache) {
    }

    @Override
    public void doFilter(m.c.a.a_2 context) {
    }
}
