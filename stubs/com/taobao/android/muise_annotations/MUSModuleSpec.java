// Stand-in for the muise annotation processor's MUSModuleSpec marker (com.taobao.android.muise_annotations.MUSModuleSpec).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSModuleSpec {
    String name() default "";
}
