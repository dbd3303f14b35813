// Stand-in for the muise annotation processor's MUSNodeSpec marker (com.taobao.android.muise_annotations.MUSNodeSpec).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSNodeSpec {
    int poolSize() default 0;
}
