// Stand-in for the muise annotation processor's OnUpdateAttr marker (com.taobao.android.muise_annotations.OnUpdateAttr).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnUpdateAttr {
    String name();

    boolean defaultBoolean() default false;
}
