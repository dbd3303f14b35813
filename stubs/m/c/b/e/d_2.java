// Stand-in for the mtop SDK's (obfuscated) cache-key filter: fills the context's cache key.
package m.c.b.e;

public class d_2 implements m.c.c.b.a_2.Filter {
    private final m.d.i.a.b.a_2 keys;

    public d_2(m.d.i.a.b.a_2 keys) {
        this.keys = keys;
    }

    @Override
    public void doFilter(m.c.a.a_2 context) {
        context.cacheKey = keys.key(context);
    }
}
