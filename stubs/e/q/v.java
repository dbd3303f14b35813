// Stand-in for androidx.lifecycle.MutableLiveData under its shrunk name e.q.v, as the code imports
// it; p() is its setValue.
package e.q;

import androidx.lifecycle.MutableLiveData;

public class v<T> extends MutableLiveData<T> {
    public void p(T value) {
        setValue(value);
    }
}
