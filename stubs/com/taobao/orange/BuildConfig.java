// Stand-in for the orange remote-config SDK (com.taobao.orange.BuildConfig).
package com.taobao.orange;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
