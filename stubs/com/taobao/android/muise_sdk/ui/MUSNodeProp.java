// Stand-in for the muise engine's node property marker (com.taobao.android.muise_sdk.ui.MUSNodeProp).
package com.taobao.android.muise_sdk.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSNodeProp {
    String name();

    boolean refresh() default false;
}
