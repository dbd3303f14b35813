// Stand-in for androidx.lifecycle.Transformations under its shrunk name e.q.f0, as the code imports
// it: a() is map, b() is switchMap.
package e.q;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

public final class f0 {
    private f0() {
    }

    public static <X, Y> LiveData<Y> a(LiveData<X> source, Function<X, Y> mapFunction) {
        return Transformations.map(source, mapFunction);
    }

    public static <X, Y> LiveData<Y> b(LiveData<X> source, Function<X, LiveData<Y>> switchMapFunction) {
        return Transformations.switchMap(source, switchMapFunction);
    }
}
