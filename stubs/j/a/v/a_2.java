// Stand-in for io.reactivex.disposables.CompositeDisposable under its shrunk name j.a.v.a_2: a() is
// add; the work is handed on to RxJava's CompositeDisposable.
package j.a.v;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class a_2 implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean a(Disposable disposable) {
        return disposables.add(disposable);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
