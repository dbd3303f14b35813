// Stand-in for the muise annotation processor's OnDispatchMethod marker (com.taobao.android.muise_annotations.OnDispatchMethod).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnDispatchMethod {
    boolean uiThread() default true;
}
