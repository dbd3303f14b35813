// Stand-in for androidx.lifecycle.ViewModelProviders under its shrunk name e.q.j0, as the code
// imports it: c(activity) is ViewModelProviders.of(activity), a(Class) its get(Class).
package e.q;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

public class j0 {
    private final ViewModelProvider provider;

    private j0(ViewModelProvider provider) {
        this.provider = provider;
    }

    public static j0 c(FragmentActivity activity) {
        return new j0(ViewModelProviders.of(activity));
    }

    public static j0 c(Fragment fragment) {
        return new j0(ViewModelProviders.of(fragment));
    }

    public <T extends ViewModel> T a(Class<T> modelClass) {
        return provider.get(modelClass);
    }

    public static j0 d(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return new j0(ViewModelProviders.of(activity, factory));
    }
}
