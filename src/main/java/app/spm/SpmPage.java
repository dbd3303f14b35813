package app.spm;

import androidx.fragment.app.Fragment;

/**
 * Base of the login page's tab fragments (sign-in and register), held by the page's tab adapter.
 */
public class SpmPage extends Fragment {
}
