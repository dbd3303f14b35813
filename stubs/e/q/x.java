// Stand-in for androidx.lifecycle.MutableLiveData under its shrunk name e.q.x, as the code imports
// it; m() is its postValue.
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
}
