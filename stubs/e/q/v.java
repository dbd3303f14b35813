// Stand-in for androidx.lifecycle.MediatorLiveData (a MutableLiveData) under its shrunk name e.q.v,
// as the code imports it; p() is its setValue and q() its addSource
// (r() removeSource, f() getValue, h() hasActiveObservers, j() observeForever, n() removeObserver, m() postValue).
package e.q;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class v<T> extends MediatorLiveData<T> {
    public void p(T value) {
        setValue(value);
    }

    public <S> void q(LiveData<S> source, Observer<? super S> onChanged) {
        addSource(source, onChanged);
    }

    public <S> void r(LiveData<S> source) {
        removeSource(source);
    }

    public void m(T value) {
        postValue(value);
    }

    public T f() {
        return getValue();
    }

    public boolean h() {
        return hasActiveObservers();
    }

    public void j(Observer<? super T> observer) {
        observeForever(observer);
    }

    public void n(Observer<? super T> observer) {
        removeObserver(observer);
    }
}
