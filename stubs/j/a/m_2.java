// Stand-in for io.reactivex.ObservableEmitter under its shrunk name j.a.m_2, as the code calls it.
package j.a;

import io.reactivex.ObservableEmitter;

public final class m_2<T> {
    private final ObservableEmitter<T> emitter;

    m_2(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void onNext(T value) {
        emitter.onNext(value);
    }

    public void onError(Throwable error) {
        emitter.onError(error);
    }

    public void onComplete() {
        emitter.onComplete();
    }
}
