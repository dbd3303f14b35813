// Stand-in for the UT analytics SDK (UTSecuritySDKRequestAuthentication): signing through the
// security SDK; here it only keeps the app key (nothing is uploaded).
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }
}
