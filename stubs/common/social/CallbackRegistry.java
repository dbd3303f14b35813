// Stand-in for the Facebook SDK's CallbackManager, under the renamed package common.social that the
// app's Facebook share screen names: it would hand on the (absent) share screen's activity results,
// so it never has anything to deliver.
package common.social;

import android.content.Intent;

public interface CallbackRegistry {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackRegistry create() {
            // Always reports the result as not handled, unlike Facebook's CallbackManager, which
            // handles registered request codes.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
