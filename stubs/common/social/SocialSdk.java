// Stand-in for the Facebook SDK's FacebookSdk initialisation, under the renamed package common.social:
// there is no SDK to set up.
package common.social;

import android.content.Context;

public final class SocialSdk {
    private SocialSdk() {
    }

    /**
     * Does nothing here, unlike FacebookSdk, which sets up the SDK.
     */
    public static void initialize(Context context) {
    }
}
