package com.taobao.android.dxcontainer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.taobao.android.dxcontainer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "0.1.0";

    public static final String DXCONTAINER_SDK_VERSION = "0.0.0.33";
}
