// Stand-in for the Facebook SDK's com.facebook.CallbackManager: receives the activity results of
// the (absent) Facebook login screen, so it never has anything to deliver.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
