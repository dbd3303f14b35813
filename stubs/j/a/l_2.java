// Stand-in for io.reactivex.Observable under its shrunk name j.a.l_2, as the code calls it: b() is
// create, s() timer, r() subscribeOn, k() observeOn, d() doOnError and m() subscribe; the work is
// handed on to RxJava.
package j.a;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import j.a.v.b;

import java.util.concurrent.TimeUnit;

public final class l_2<T> {
    private final Observable<T> observable;

    private l_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> l_2<T> b(n_2<T> source) {
        return new l_2<>(Observable.create(emitter -> source.a(new m_2<>(emitter))));
    }

    public static l_2<Long> s(long delay, TimeUnit unit) {
        return new l_2<>(Observable.timer(delay, unit));
    }

    public l_2<T> r(Scheduler scheduler) {
        return new l_2<>(observable.subscribeOn(scheduler));
    }

    public l_2<T> k(Scheduler scheduler) {
        return new l_2<>(observable.observeOn(scheduler));
    }

    public l_2<T> d(Consumer<? super Throwable> onError) {
        return new l_2<>(observable.doOnError(onError));
    }

    /**
     * RxJava's subscribe(onNext) would pass such an error to RxJavaPlugins.onError instead.
     */
    public b m(Consumer<? super T> onNext) {
        // Errors end the stream quietly, as doOnError already saw them.
        return b.of(observable.subscribe(onNext, error -> { }));
    }
}
