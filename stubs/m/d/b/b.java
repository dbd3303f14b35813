// Stand-in for the mtop SDK's (obfuscated) cache adapter over a checker.
package m.d.b;

public class b extends a_2 {
    private final g.b.a.b checker;

    public b(g.b.a.b checker) {
        this.checker = checker;
    }

    @Override
    public String a(String key) {
        return key;
    }

    @Override
    public String f(m.c.a.a_2 context) {
        return context.cacheKey;
    }
}
