// Stand-in for androidx.lifecycle.MutableLiveData under its shrunk name e.q.v, as the code imports
// it (a MediatorLiveData); p() is its setValue, m() its postValue, f() its getValue and q() its
// addSource.
package e.q;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class v<T> extends MediatorLiveData<T> {
    public void p(T value) {
        setValue(value);
    }

    public void m(T value) {
        postValue(value);
    }

    public T f() {
        return getValue();
    }

    public <S> void q(LiveData<S> source, Observer<? super S> onChanged) {
        addSource(source, onChanged);
    }
}
