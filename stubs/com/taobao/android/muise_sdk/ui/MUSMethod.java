// Stand-in for the muise engine's module and node method marker (com.taobao.android.muise_sdk.ui.MUSMethod).
package com.taobao.android.muise_sdk.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSMethod {
    boolean uiThread() default true;
}
