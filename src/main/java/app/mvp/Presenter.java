/*
 * Declares the lifecycle callbacks a presenter receives, from creation with a Bundle to
 * destruction.
 */
package app.mvp;

import android.os.Bundle;

public interface Presenter {
    void onCreate(Bundle bundle);
    void onResume();
    void onPause();
    void onDestroy();
}
