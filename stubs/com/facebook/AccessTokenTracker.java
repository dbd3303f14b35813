// Stand-in for the Facebook SDK's com.facebook.AccessTokenTracker; f() is stopTracking. The token
// never changes by itself here, so nothing is reported.
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void f() {
    }
}
