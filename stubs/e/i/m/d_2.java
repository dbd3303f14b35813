// Stand-in for androidx.core.util.Pair under its shrunk name e.i.m.d_2: fields a (first) and b
// (second), a() creates a pair.
package e.i.m;

/**
 * No equals or hashCode here, unlike androidx Pair, so two pairs match only by identity.
 */
public class d_2<F, S> {
    public final F a;
    public final S b;

    public d_2(F first, S second) {
        a = first;
        b = second;
    }

    public static <A, B> d_2<A, B> a(A first, B second) {
        return new d_2<>(first, second);
    }
}
