package com.bralelix.turtle.base.pojo;

/**
 * Applies the enabled flag to one exact Android SDK level.
 */
public class OsStrategy extends Switch {
    public int sdkVersion;

    public int getSdkVersion() {
        return sdkVersion;
    }
}
