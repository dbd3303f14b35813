// Stand-in for androidx.lifecycle.AndroidViewModel under its shrunk name e.q.a_2, as the code
// imports it.
package e.q;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class a_2 extends AndroidViewModel {
    public a_2(Application application) {
        super(application);
    }
}
