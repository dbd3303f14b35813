// Stand-in for io.reactivex.functions.BiFunction under its shrunk name j.a.y.c_2.
package j.a.y;

import io.reactivex.functions.BiFunction;

public interface c_2<T1, T2, R> extends BiFunction<T1, T2, R> {
}
