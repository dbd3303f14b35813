// Stand-in for io.reactivex.functions.Consumer under its shrunk name j.a.y.g_2.
package j.a.y;

import io.reactivex.functions.Consumer;

public interface g_2<T> extends Consumer<T> {
}
