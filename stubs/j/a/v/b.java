// Stand-in for io.reactivex.disposables.Disposable under its shrunk name j.a.v.b.
package j.a.v;

import io.reactivex.disposables.Disposable;

public interface b extends Disposable {
    static b of(Disposable disposable) {
        return new b() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
