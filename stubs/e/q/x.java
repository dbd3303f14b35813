// Stand-in for androidx.lifecycle.MutableLiveData under its shrunk name e.q.x, as the code imports
// it: p() and m() are its postValue, f() its getValue and k() its onActive.
package e.q;

import androidx.lifecycle.MutableLiveData;

public class x<T> extends MutableLiveData<T> {
    public x() {
    }

    public x(T value) {
        super(value);
    }

    public void m(T value) {
        postValue(value);
    }

    public void p(T value) {
        postValue(value);
    }

    public T f() {
        return getValue();
    }

    protected void k() {
    }

    @Override
    protected void onActive() {
        super.onActive();
        k();
    }
}
