// Stand-in for androidx.lifecycle.MediatorLiveData (a MutableLiveData) under its shrunk name e.q.v,
// as the code imports it; p() is its setValue and q() its addSource.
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
}
