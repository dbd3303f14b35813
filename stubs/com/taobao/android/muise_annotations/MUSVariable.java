// Stand-in for the muise annotation processor's MUSVariable marker (com.taobao.android.muise_annotations.MUSVariable).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSVariable {
    String name() default "";
}
