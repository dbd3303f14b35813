// Stand-in for the muise engine's marker of classes native code calls (com.taobao.android.muise_sdk.util.CallingNative).
package com.taobao.android.muise_sdk.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CallingNative {
}
