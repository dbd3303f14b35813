/*
 * Switch tied to one Android SDK level, matched by sdkVersion in the per-SDK isSdkVersionEnabled
 * checks.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

public class OsStrategy extends Switch {
    public int sdkVersion;

    public int getSdkVersion() {
        return sdkVersion;
    }
}
