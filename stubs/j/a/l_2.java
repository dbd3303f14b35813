// Stand-in for io.reactivex.Observable under its shrunk name j.a.l_2, as the code calls it: s() is
// timer and m() is subscribe; the work is handed on to RxJava.
package j.a;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class l_2<T> {
    private final Observable<T> observable;

    private l_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static l_2<Long> s(long delay, TimeUnit unit) {
        return new l_2<>(Observable.timer(delay, unit));
    }

    public Disposable m(Consumer<? super T> onNext) {
        return observable.subscribe(onNext);
    }
}
