// Stand-in for the mtop SDK's (obfuscated) filter chain: d() adds a filter, b() runs them in order on a context.
package m.c.c.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** One step of the chain. */
    public interface Filter {
        void doFilter(m.c.a.a_2 context);
    }

    private final List<Filter> filters = new ArrayList<>();

    public void d(Filter filter) {
        filters.add(filter);
    }

    public void b(String startAfter, m.c.a.a_2 context) {
        for (Filter f : filters) {
            f.doFilter(context);
        }
    }
}
